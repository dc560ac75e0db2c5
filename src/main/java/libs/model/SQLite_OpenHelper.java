/*
 * Keeps favourite card ids in a local SQLite table named tarjetas, where each row has an
 * autoincrement key plus the card id. onCreate builds the table the first time the database is
 * created. insertFavorite checks validateExistFavorite first, so this path stores an id at most
 * once. getFavorites reads every stored id back as strings, and deleteFavorite removes rows by id.
 * openConnection and closeConnection open and close the helper's database.
 */
package libs.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLite_OpenHelper extends SQLiteOpenHelper {

    public SQLite_OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table tarjetas(id integer primary key autoincrement, idtarjetas integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    //regresa una lista con los favoritos
    public List<String> getFavorites() {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase bd = getReadableDatabase();
        // A null database yields null rather than an empty list, so callers must handle both
        // results.
        if(bd == null) {
            return null;
        } else {
            String id = "0";

            String select = "select idtarjetas from tarjetas";
            Cursor cursor = bd.rawQuery(select, null);
            while(cursor.moveToNext()){
                // Ids come back as text, so a stored 42 is returned as "42".
                id = cursor.getString(cursor.getColumnIndex("idtarjetas"));
                ids.add(id);
            }
            cursor.close();
            bd.close();
            return ids;
        }
    }

    //Valida si se encuentra una tarjeta específica en la base de datos
    public int validateExistFavorite(int id) {
        SQLiteDatabase bd = getReadableDatabase();
        String select = "select idtarjetas from tarjetas where idtarjetas = " + String.valueOf(id);
        Cursor fila = bd.rawQuery(select, null);
        // The count is the number of rows holding that id; callers treat 0 as absent.
        int count = fila.getCount();
        fila.close();
        return count;
    }

    //Guarda un ID de una Tarjeta favorita
    public boolean insertFavorite(int id) {
        // A second insert of the same id, say 5, finds a count of 1 and returns false without
        // writing.
        if(validateExistFavorite(id) == 0) {
            ContentValues registro = new ContentValues();
            registro.put("idtarjetas", id);
            SQLiteDatabase bd = getWritableDatabase();
            bd.insert("tarjetas", null, registro);
            return true;
        } else
            return false;
    }

    public void deleteFavorite(int id) {
        // Gets the data repository in write mode
        SQLiteDatabase bd = getWritableDatabase();
        // Removes every row holding this id, not just one.
        String delete = "DELETE FROM tarjetas WHERE " + "idtarjetas=" + String.valueOf(id);
        bd.execSQL(delete);

        bd.close();
    }

    public void openConnection() {
        getWritableDatabase();
    }

    public void closeConnection() {
        close();
    }
}
