package com.lorrevia.money.draw.model.enums;

/**
 * The levels of the jigsaw game. Each level has a number of tiles per side.
 * <pre>
 * Easy: 2x2=4 tiles
 * Medium: 4x4=16 tiles
 * Hard: 8x8=64 tiles
 * </pre>
 */
public enum Level {

    /**
     * Steps is the tile count per side, so a level yields steps × steps tiles.
     */
    EASY(2), MEDIUM(4), HARD(8);

    private int steps;

    Level(int steps) {
        this.steps = steps;
    }

    /**
     * Maps indices 0–2 to levels; any other index throws.
     */
    public static Level fromIndex(int i) {
        switch (i) {
            case 0:
                return EASY;
            case 1:
                return MEDIUM;
            case 2:
                return HARD;
            default:
                throw new IllegalArgumentException("Unknown level");
        }
    }

    public int getSteps() {
        return steps;
    }
}
