// Replacement of the app's server (stubs/backend): one action of the server, reached at
// SERVER_URL_AJMBASE + its path.
package backend;

/**
 * One server action. It reads the request from the call and returns the reply's data (null for
 * none); a failure throws ActionError with the code the app acts on.
 */
public interface Action {
    Object run(Call call);
}
