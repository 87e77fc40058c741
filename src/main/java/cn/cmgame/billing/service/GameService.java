package cn.cmgame.billing.service;

/**
 * 游戏服务
 */
public class GameService {
}
