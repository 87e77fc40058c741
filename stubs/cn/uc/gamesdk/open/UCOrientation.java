// Stand-in for the UC channel SDK (cn.uc.gamesdk): screen orientation of the game.
package cn.uc.gamesdk.open;

public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}
