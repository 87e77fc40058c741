// Stand-in for the UC channel SDK (cn.uc.gamesdk): thrown when no Activity is given.
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
    private static final long serialVersionUID = 1L;

    public AliLackActivityException(String message) {
        super(message);
    }
}
