/**
 * A creature enters from a random side of the world at a random height and roams the canvas along
 * one of twelve 30-degree headings. While inside the canvas columns it paints a step mask each
 * time a walk sequence is reported. tick runs three states. Standing counts down and then rolls a
 * new heading. Wandering moves along the heading, reflecting at the limits, until its timer
 * lapses. Fleeing runs straight away from the level's dude at speed 5 once the dude is within 60
 * pixels, until the dude is over 90 away. Position lives in fixed-point accumulators so fractional
 * speeds add up, and respawn must run before tick.
 */
public final class HunterSprite
        extends Sprite {
    /**
     * Horizontal limits sit half a frame beyond the world edges, so the sprite can start and leave
     * fully off the world; set by respawn.
     */
    private int leftBound = 0, rightBound = 0;
    /**
     * Vertical limits keep the sprite center 20 pixels plus half a frame inside the canvas top and
     * bottom.
     */
    private int topBound = 0, bottomBound = 0;
    private LevelScreen world = null;
    // 0 = standing, 1 = wandering, 2 = fleeing from the dude
    private int state = 0;
    /**
     * Horizontal range; onSequenceChanged paints step masks only strictly between these two
     * values.
     */
    private int innerLeft = 0, innerRight = 0;

    public HunterSprite(LevelScreen levelScreen) {
        world = levelScreen;
    }

    public void respawn()
    {
        leftBound = (world.worldLeft - frameWidth / 2);
        rightBound = (world.worldRight + frameWidth / 2);
        topBound = (world.canvasTop + frameHeight / 2 + 20);
        bottomBound = (world.canvasBottom - frameHeight / 2 - 20);

        innerLeft = (world.canvasLeft + frameWidth / 2);
        innerRight = (world.canvasRight - frameHeight / 2);

        // Side 0 starts at the left limit with heading 7..11 (270 to 30 degrees, no leftward
        // component); side 1 starts at the right limit with heading 1..5 (120 to 240 degrees, all
        // leftward).
        int side = RandomUtil.randomInt(0, 1);

        if (side == 0) {
            xPos = leftBound;

            dir = RandomUtil.randomInt(7, 11);
        } else {
            xPos = rightBound;

            dir = RandomUtil.randomInt(1, 5);
        }

        yPos = RandomUtil.randomInt(topBound, bottomBound);

        // Seeds the accumulators from the new integer position. Every move adds to these and then
        // derives xPos and yPos from them, so stale values from a previous run would make the
        // sprite jump.
        accumX = FixedMath.toFixed(xPos);
        accumY = FixedMath.toFixed(yPos);

        playSequence(frameSeqs[dir], true);

        // A fresh sprite wanders for 25 to 35 ticks before its first stop.
        state = 1;

        timer = RandomUtil.randomInt(25, 35);

        running = true;
    }

    /**
     * Walk sequence for each heading index, cycling the three frames of that heading's group; row
     * 12 repeats row 11.
     */
    private int[][] frameSeqs = {
            {1, 1, 0, 0, 2, 2, 0, 0},
            {4, 4, 3, 3, 5, 5, 3, 3},
            {7, 7, 6, 6, 8, 8, 6, 6},
            {10, 10, 9, 9, 11, 11, 9, 9},
            {13, 13, 12, 12, 14, 14, 12, 12},
            {16, 16, 15, 15, 17, 17, 15, 15},
            {19, 19, 18, 18, 20, 20, 18, 18},
            {22, 22, 21, 21, 23, 23, 21, 21},
            {25, 25, 24, 24, 26, 26, 24, 24},
            {28, 28, 27, 27, 29, 29, 27, 27},
            {31, 31, 30, 30, 32, 32, 30, 30},
            {34, 34, 33, 33, 35, 35, 33, 33},
            {34, 34, 33, 33, 35, 35, 33, 33}};

    /**
     * Standing pose for each heading, the first frame of that heading's walk group.
     */
    private int[][] idleFrames = {
            {0}, {3}, {6}, {9}, {12}, {15}, {18}, {21}, {24}, {27}, {30}, {33}, {33}};

    /**
     * Heading angles indexed by dir, 30 degrees apart starting at 90. Cos drives x and sin drives
     * y, so heading 3 (180) moves left, heading 9 (0) moves right and heading 0 (90) changes only
     * y.
     */
    private long[] angles = {
            FixedMath.toFixed(90), FixedMath.toFixed(120), FixedMath.toFixed(150), FixedMath.toFixed(180), FixedMath.toFixed(210), FixedMath.toFixed(240),
            FixedMath.toFixed(270), FixedMath.toFixed(300), FixedMath.toFixed(330), FixedMath.toFixed(0), FixedMath.toFixed(30), FixedMath.toFixed(60)};

    /**
     * Fixed-point position; each applied move copies their integer conversions into xPos and yPos.
     */
    private long accumX = 0L, accumY = 0L;
    private int timer = 0, dir = 0;
    /**
     * Set to 5 when fleeing and to the ratio 14/10 at each new wander, then raised by 2/10 on
     * wandering ticks.
     */
    private long speed = FixedMath.toFixed(2);
    /**
     * Applied moves since the last side (stepCount) or top/bottom (stuckCount) reflection. A
     * reflection needs more than 4, so after turning the sprite gets at least five free moves, and
     * a sprite just past a limit does not flip back and forth every tick.
     */
    private int stepCount = 0, stuckCount = 0;

    /**
     * Paints a step mask at the sprite's top-left corner, passing the heading, each time a walk
     * sequence is reported. Positions at or outside innerLeft/innerRight are skipped.
     */
    public void onSequenceChanged(int[] sequence) {
        super.onSequenceChanged(sequence);

        if (sequence == frameSeqs[dir]) {
            if (xPos <= innerLeft || xPos >= innerRight) {
                return;
            }

            world.paintStepMask(xPos - super.frameWidth / 2, yPos - frameHeight / 2, dir);
        }
    }

    public void tick(long time) {
        super.tick(time);

        if (!running) {
            return;
        }

        int dudeX = world.dude.xPos;
        int dudeY = world.dude.yPos;

        int distance;
        // The squared pixel offsets go through FixedMath.fixedSqrt and back to an int, e.g.
        // offsets 36 and 48 give 60, which is not below 60, so no flee starts. The distance is
        // assigned before the state test, so it is fresh for the else branch too.
        if ((distance = FixedMath.toInt(FixedMath.fixedSqrt(FixedMath.toFixed((dudeX - xPos) * (dudeX - xPos) + (dudeY - yPos) * (dudeY - yPos))))) < 60 &&
                state != 2) {
            speed = FixedMath.toFixed(5);
            state = 2;
        } else {
            // Fleeing stops only beyond 90, so between 60 and 90 the current state holds. The
            // sprite then stands for 80 to 100 ticks.
            if (distance > 90 && state == 2) {
                timer = RandomUtil.randomInt(80, 100);
                state = 0;
                playSequence(idleFrames[dir], false);
            }
        }

        // Flees straight away from the dude: heading 3 (180 degrees) if the dude is to the right,
        // else heading 9 (0 degrees). A heading already in the matching group 1..5 or 7..11 is
        // kept and not restarted.
        if (state == 2) {
            if (dudeX > xPos) {
                if (dir < 1 || dir > 5) {
                    dir = 3;
                    playSequence(frameSeqs[dir], true);
                }
            } else {
                if (dir < 7 || dir > 11) {
                    dir = 9;
                    playSequence(frameSeqs[dir], true);
                }
            }

            accumX += FixedMath.fixedMultiply(speed, FixedMath.cosFixed(angles[dir]));
            accumY += FixedMath.fixedMultiply(speed, FixedMath.sinFixed(angles[dir]));

            int newX = FixedMath.toInt(accumX);
            int newY = FixedMath.toInt(accumY);

            // A move past the top or bottom is dropped, the heading is swapped by the table below,
            // e.g. 1 (120 degrees) becomes 5 (240), and the move is retried next tick. While
            // fleeing there is no counter guard.
            if (newY < topBound || newY > bottomBound) {
                // Reflect the heading off the top or bottom edge
                if (dir == 0) {
                    dir = 6;
                } else {
                    if (dir == 1) {
                        dir = 5;
                    } else {
                        if (dir == 2) {
                            dir = 4;
                        } else {
                            if (dir == 3) {
                                dir = 9;
                            } else {
                                if (dir == 4) {
                                    dir = 2;
                                } else {
                                    if (dir == 5) {
                                        dir = 1;
                                    } else {
                                        if (dir == 6) {
                                            dir = 0;
                                        } else {
                                            if (dir == 7) {
                                                dir = 11;
                                            } else {
                                                if (dir == 8) {
                                                    dir = 10;
                                                } else {
                                                    if (dir == 9) {
                                                        dir = 3;
                                                    } else {
                                                        if (dir == 10) {
                                                            dir = 8;
                                                        } else {
                                                            if (dir == 11) {
                                                                dir = 7;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                playSequence(frameSeqs[dir], true);
            } else {
                xPos = newX;
                yPos = newY;
            }

            // Passing a side limit while fleeing switches the sprite off. The wander branch never
            // does this.
            if (xPos < leftBound || xPos > rightBound) {
                running = false;
            }

            return;
        }

        // When the stand timer lapses, a 1..100 roll picks the next heading. The choice depends on
        // which half of the horizontal range the sprite is in and whether it is within 25 pixels
        // of the top or bottom limit.
        if (state == 0) {

            if (--timer <= 0) {
                int roll = RandomUtil.randomInt(1, 100);

                int midX = (leftBound + rightBound) / 2;

                if (xPos < midX) {
                    // Left half, near the top: rolls 1..20 go straight down (0) or right (9), and
                    // 21..100 go right and down (10 or 11, 30 or 60 degrees).
                    if (yPos - topBound < 25) {
                        if (roll >= 1 && roll <= 20) {
                            dir = RandomUtil.randomInt(0, 1);

                            dir = (dir == 0) ? 0 : 9;
                        }

                        if (roll >= 21 && roll <= 100) {
                            dir = RandomUtil.randomInt(0, 1);

                            dir = (dir == 0) ? 10 : 11;
                        }
                    } else {
                        // Left half, near the bottom: rolls 1..20 go straight up (6) or right (9),
                        // and 21..100 go right and up (7 or 8, 300 or 330 degrees).
                        if (bottomBound - yPos < 25) {
                            if (roll >= 1 && roll <= 20) {
                                dir = RandomUtil.randomInt(0, 1);

                                dir = (dir == 0) ? 6 : 9;
                            }

                            if (roll >= 21 && roll <= 100) {
                                dir = RandomUtil.randomInt(0, 1);

                                dir = (dir == 0) ? 7 : 8;
                            }
                        } else {
                            // Left half, middle band: 25% leftward headings 1..5, 70% rightward
                            // 7..11 and 5% straight down or up, so the sprite mostly heads toward
                            // the far side.
                            if (roll >= 1 && roll <= 25) {
                                dir = RandomUtil.randomInt(1, 5);
                            }
                            if (roll >= 26 && roll <= 95) {
                                dir = RandomUtil.randomInt(7, 11);
                            }
                            if (roll >= 96 && roll <= 100) {
                                dir = RandomUtil.randomInt(0, 1);

                                dir = (dir == 0) ? 0 : 6;
                            }
                        }
                    }
                } else {
                    // Right half mirrors the left. Near the top it takes 0 or 3, else 1 or 2
                    // (down-left). Near the bottom it takes 3 or 6, else 4 or 5 (up-left). In the
                    // middle, 70% of rolls go leftward 1..5.
                    if (yPos - topBound < 25) {
                        if (roll >= 1 && roll <= 20) {
                            dir = RandomUtil.randomInt(0, 1);

                            dir = (dir == 0) ? 0 : 3;
                        }

                        if (roll >= 21 && roll <= 100) {
                            dir = RandomUtil.randomInt(0, 1);

                            dir = (dir == 0) ? 1 : 2;
                        }
                    } else {
                        if (bottomBound - yPos < 25) {
                            if (roll >= 1 && roll <= 20) {
                                dir = RandomUtil.randomInt(0, 1);

                                dir = (dir == 0) ? 3 : 6;
                            }

                            if (roll >= 21 && roll <= 100) {
                                dir = RandomUtil.randomInt(0, 1);

                                dir = (dir == 0) ? 4 : 5;
                            }
                        } else {
                            if (roll >= 1 && roll <= 25) {
                                dir = RandomUtil.randomInt(7, 11);
                            }

                            if (roll >= 26 && roll <= 95) {
                                dir = RandomUtil.randomInt(1, 5);
                            }

                            if (roll >= 96 && roll <= 100) {
                                dir = RandomUtil.randomInt(0, 1);

                                dir = (dir == 0) ? 0 : 6;
                            }
                        }
                    }
                }

                // Each new wander restarts at the ratio 14/10 and lasts 25 to 35 ticks before the
                // next stand.
                speed = FixedMath.fixedDivide(14L, 10L);

                timer = RandomUtil.randomInt(25, 35);

                state = 1;

                playSequence(frameSeqs[dir], true);
            }

        } else {
            if (state == 1) {
                // When the wander timer lapses, the sprite switches to the standing pose for 25 to
                // 35 ticks and skips this tick's move.
                if (--timer <= 0) {
                    timer = RandomUtil.randomInt(25, 35);

                    state = 0;

                    playSequence(idleFrames[dir], false);

                    return;
                }

                // The candidate position is computed first and applied only if no reflection
                // happens below.
                accumX += FixedMath.fixedMultiply(speed, FixedMath.cosFixed(angles[dir]));
                accumY += FixedMath.fixedMultiply(speed, FixedMath.sinFixed(angles[dir]));

                int newX = FixedMath.toInt(accumX);
                int newY = FixedMath.toInt(accumY);

                // Side limits reflect only after more than 4 free moves. The heading is swapped by
                // the chain below, e.g. 1 (120 degrees) becomes 11 (60) and 4 (210) becomes 8
                // (330).
                if ((newX < leftBound || newX > rightBound) && stepCount > 4) {

                    // Reflect the heading off the left or right edge
                    if (dir == 0) {
                        dir = 6;
                    } else if (dir == 1) {
                        dir = 11;
                    } else if (dir == 2) {
                        dir = 10;
                    } else if (dir == 3) {
                        dir = 9;
                    } else if (dir == 4) {
                        dir = 8;
                    } else if (dir == 5) {
                        dir = 7;
                    } else if (dir == 6) {
                        dir = 0;
                    } else if (dir == 7) {
                        dir = 5;
                    } else if (dir == 8) {
                        dir = 4;
                    } else if (dir == 9) {
                        dir = 3;
                    } else if (dir == 10) {
                        dir = 2;
                    } else if (dir == 11)
                        dir = 1;
                    stepCount = 0;
                    playSequence(frameSeqs[dir], true);

                } else {
                    // Top and bottom limits use stuckCount the same way. While either guard is
                    // still below 5, a move crossing that limit is applied as normal.
                    if ((newY < topBound || newY > bottomBound) && stuckCount > 4) {
                        // Reflect the heading off the top or bottom edge
                        if (dir == 0) {
                            dir = 6;
                        } else {
                            if (dir == 1) {
                                dir = 5;
                            } else {
                                if (dir == 2) {
                                    dir = 4;
                                } else {
                                    if (dir == 3) {
                                        dir = 9;
                                    } else {
                                        if (dir == 4) {
                                            dir = 2;
                                        } else {
                                            if (dir == 5) {
                                                dir = 1;
                                            } else {
                                                if (dir == 6) {
                                                    dir = 0;
                                                } else {
                                                    if (dir == 7) {
                                                        dir = 11;
                                                    } else {
                                                        if (dir == 8) {
                                                            dir = 10;
                                                        } else {
                                                            if (dir == 9) {
                                                                dir = 3;
                                                            } else {
                                                                if (dir == 10) {
                                                                    dir = 8;
                                                                } else {
                                                                    if (dir == 11) {
                                                                        dir = 7;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        stuckCount = 0;
                        playSequence(frameSeqs[dir], true);

                    } else {
                        xPos = newX;
                        yPos = newY;

                        stepCount++;
                        stuckCount++;
                    }
                }

                // Acceleration runs on every wandering tick, including reflection ticks. The check
                // comes before the add, so speed can pass 24/10 by one 2/10 step.
                if (speed <= FixedMath.fixedDivide(24L, 10L)) {
                    speed += FixedMath.fixedDivide(2L, 10L);
                }
            }
        }
    }
}
