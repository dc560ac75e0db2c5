/*
 * Placeholder response type with no fields or behaviour of its own.
 */
package libs.io.response;

public class DiseasesResponse {

}
