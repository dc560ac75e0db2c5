package libs.model;

/**
 * One card as the cards server sends it; Gson fills the fields by name.
 */
public class Species {

    private int id;
    private int calificacion;
    private String imagen;

    public int getId() {
        return id;
    }

    public int getCalificacion() {
        return calificacion;
    }

    public String getImagen() {
        return imagen;
    }
}
