// Stand-in for the UC channel SDK (cn.uc.gamesdk): thrown when pay is called before a successful init.
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
    private static final long serialVersionUID = 1L;

    public AliNotInitException(String message) {
        super(message);
    }
}
