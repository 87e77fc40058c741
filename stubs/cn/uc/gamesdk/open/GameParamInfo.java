// Stand-in for the UC channel SDK (cn.uc.gamesdk): game parameters passed to initSdk.
package cn.uc.gamesdk.open;

public class GameParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    // 供 UCGameSdk.initSdk 校验游戏 id
    public int getGameId() {
        return gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
