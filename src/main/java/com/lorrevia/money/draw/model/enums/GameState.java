package com.lorrevia.money.draw.model.enums;

/**
 * The state of the game.
 */
public enum GameState {

    /**
     * Only these two states exist.
     */
    RUNNING, PAUSED
}
