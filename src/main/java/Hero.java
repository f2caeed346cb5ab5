/**
 * Hero class represents the player character. Simulates the motion and the
 * actions of the character including walking, jumping, attacking their like...
 */
public final class Hero extends Sprite {

    // stage owner.
    private LevelScreen owner = null;

    // Entity attributes
    private int walkSpeed = 6;
    /**
     * Pixels moved per climb step. Camera scrolls while climbing are clamped to this value.
     */
    private int climbStep = 3;
    private int fallSpeed = 15;
    private int pushOffset = 0;

    public int facing = 0;
    /**
     * These reach offsets are relative to the hero position and bound the strip passed to
     * drawSelection when walking or climbing.
     */
    private int reachX = 10;
    private int reachTopY = -17;
    private int reachBottomY = 3;
    private int reachLeftX = -15;
    private int reachRightX = 15;
    private int reachOffsetY = -8;

    /**
     * onSequenceChanged tells sequences apart by array identity, so each needs its own array even
     * when the contents match, as with the two climb arrays.
     */
    private int[] idleFrames = {0};
    private int[] walkLeftStart = {5, 4};
    private int[] walkRightStart = {3, 2};
    private int[] walkLeftLoop = {4};
    private int[] walkRightLoop = {2};
    private int[] climbUpFrames = {0};
    private int[] climbDownFrames = {0};
    private int[] runFrames = {14, 14, 14, 15, 15, 15, 14, 14, 14, 16, 16, 16, 14, 14, 14, 15, 15, 15, 14, 14, 14, 16, 16, 16, 14, 14, 14, 15, 15, 15, 14, 14, 14, 16, 16, 16, 14, 14, 14, 15, 15, 15, 14, 14, 14, 16, 16, 16, 14, 14, 14, 15, 15, 15};
    private int[] strikeDownLeft = {18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0};
    private int[] strikeDownRight = {17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0, 17, 17, 17, 0, 0, 0, 18, 18, 18, 0, 0, 0};
    private int[] strikeUpLeft = {7, 7, 10, 10};
    private int[] strikeUpRight = {6, 6, 10, 10};
    private int[] fallFrames = {11, 11, 11, 11, 11};
    private int[] strikeForwardLeft = {7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 10, 10};
    private int[] strikeForwardRight = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 10, 10};

    // State flags
    private boolean isClimbing = false;
    private boolean isMoving = false;
    public boolean isAttacking = false;
    public boolean facingRight = false;
    private boolean isJumping = false;
    private boolean isFalling = false;

    /**
     * While recovering is set, autoWalk is skipped and canAct is false, until recoverTimer counts
     * down to zero.
     */
    private boolean recovering = false;
    private int recoverTimer = 0;
    public boolean frozen = false;

    /**
     * Follow-up actions chain from here. Walk start arrays take the step and play the loop. Loops
     * and climbs clear isMoving. Down strikes return to idle. Up and forward strikes hand over to
     * fallTo through stopMoving.
     */
    public final void onSequenceChanged(int[] frames) {
        super.onSequenceChanged(frames);
        if (frames == walkLeftStart) {
            walkLeft();
            playSequence(walkLeftLoop, false);
        }
        if (frames == walkRightStart) {
            walkRight();
            playSequence(walkRightLoop, false);
        }
        if (frames == walkLeftLoop) {
            isMoving = false;
        }
        if (frames == walkRightLoop) {
            isMoving = false;
        }
        if (frames == climbUpFrames) {
            climbUp();
            isMoving = false;
        }
        if (frames == climbDownFrames) {
            climbDown();
            isMoving = false;
        }
        if (frames == strikeDownLeft) {
            idle();
        }
        if (frames == strikeDownRight) {
            idle();
        }
        if (frames == strikeUpLeft) {
            stopMoving();
        }
        if (frames == strikeUpRight) {
            stopMoving();
        }
        if (frames == fallFrames) {
            alignToCell();
        }
        if (frames == strikeForwardLeft) {
            stopMoving();
        }
        if (frames == strikeForwardRight) {
            stopMoving();
        }
    }

    /**
     * Centres liftBoxSprite vertically on the hero, 2 pixels lower. yPos 100, frameHeight 32 and a
     * box height of 16 give 110.
     */
    private final void updateAttackPosition() {
        // Update the weapon location to match the character
        owner.liftBoxSprite.yPos
                = this.yPos
                + this.frameHeight / 2
                - owner.liftBoxSprite.frameHeight / 2
                + 2;
    }

    /**
     * Marks the strip the hero is about to walk into, pushOffset wide, before moving.
     */
    private final void walkLeft() {
        // Determine collision area in world.
        int hdx0 = this.xPos + reachX - pushOffset;
        int hdx1 = this.xPos + reachX;
        int hdy0 = this.yPos + reachTopY;
        int hdy1 = this.yPos + reachBottomY;
        // Update collision boxes
        owner.drawSelection(hdx0, hdy0, hdx1, hdy1);
        // Update character location.
        this.xPos -= pushOffset;
        // Scroll the view along with the character while it can still move.
        if (GameMidlet.engine().screenXOf(this) < 120) {
            // is possible to scroll further?
            if (FixedMath.toInt(GameMidlet.engine().view.min.x) > owner.worldLeft) {
                // This is negative, since view.min.x is past worldLeft. It is clamped to
                // -pushOffset so the view never moves further than the hero. With min.x 10,
                // worldLeft 0 and pushOffset 6, the view scrolls by -6.
                int scrollOffset = owner.worldLeft - FixedMath.toInt(GameMidlet.engine().view.min.x);
                // Limit scroll offset to the movement offset (otherwise
                // selection and world will be out of sync and in edges one of
                // them will be off view when other isn't yet...)
                if (scrollOffset < - pushOffset) {
                    scrollOffset = - pushOffset;
                }
                // Scroll world left
                owner.scrollView(scrollOffset, 0);
            }
        }
    }

    /**
     * Mirror of walkLeft, with the scroll clamped to +pushOffset.
     */
    private final void walkRight() {
        // Update world and selection.
        int hdx0 = this.xPos - reachX;
        int hdx1 = this.xPos - reachX + pushOffset;
        int hdy0 = this.yPos + reachTopY;
        int hdy1 = this.yPos + reachBottomY;
        // Update collision boxes on stage
        owner.drawSelection(hdx0, hdy0, hdx1, hdy1);
        // Update Player position.
        this.xPos += pushOffset;
        // Update camera focus relative player.
        if (GameMidlet.engine().screenXOf(this) > 120) {
            if (FixedMath.toInt(GameMidlet.engine().view.max.x) < owner.worldRight) {
                int scrollOffset = owner.worldRight - FixedMath.toInt(GameMidlet.engine().view.max.x);
                // Limit scroll offset to the movement offset (otherwise
                // selection and world will be out of sync and in edges one of
                // them will be off view when other isn't yet...)
                if (scrollOffset > pushOffset) {
                    scrollOffset = pushOffset;
                }
                // Scroll world right
                owner.scrollView(scrollOffset, 0);
            }
        }
    }

    /**
     * Marks a climbStep-high strip above the hero, then moves. The camera follows only above
     * screen y 160 and never by more than climbStep.
     */
    private final void climbUp() {
        // Detect foreground collision.
        int hdx0 = this.xPos + reachLeftX;
        int hdx1 = this.xPos + reachRightX;
        int hdy0 = this.yPos + reachOffsetY - climbStep;
        int hdy1 = this.yPos + reachOffsetY;
        // Update foreground collision area
        owner.drawSelection(hdx0, hdy0, hdx1, hdy1);
        // Update player position
        this.yPos -= climbStep;
        // Update player weapon position
        updateAttackPosition();
        // Update camera position
        if (GameMidlet.engine().screenYOf(this) < 160) {
            // is possible to scroll further?
            if (FixedMath.toInt(GameMidlet.engine().view.min.y) > owner.worldTop) {
                int scrollOffset = owner.worldTop - FixedMath.toInt(GameMidlet.engine().view.min.y);
                // Limit scroll offset to the movement offset (otherwise
                // selection and world will be out of sync and in edges one of
                // them will be off view when other isn't yet...)
                if (scrollOffset < - climbStep) {
                    scrollOffset = - climbStep;
                }
                // Scroll world up
                owner.scrollView(0, scrollOffset);
            }
        }
    }

    /**
     * Mirror of climbUp, with the strip below the hero.
     */
    private final void climbDown() {
        // Detect foreground collisions.
        int hdx0 = this.xPos + reachLeftX;
        int hdx1 = this.xPos + reachRightX;
        int hdy0 = this.yPos + reachOffsetY;
        int hdy1 = this.yPos + reachOffsetY + climbStep;
        // Update collision area on the stage
        owner.drawSelection(hdx0, hdy0, hdx1, hdy1);
        // Update player location
        this.yPos += climbStep;
        // Update player weapon position
        updateAttackPosition();
        // Update camera position.
        if (GameMidlet.engine().screenYOf(this) > 160) {
            // is possible to scroll further?
            if (FixedMath.toInt(GameMidlet.engine().view.max.y) < owner.worldBottom) {
                int scrollOffset = owner.worldBottom - FixedMath.toInt(GameMidlet.engine().view.max.y);
                if (scrollOffset > climbStep) {
                    scrollOffset = climbStep;
                }
                owner.scrollView(0, scrollOffset);
            }
        }
    }

    /**
     * Drifts walkSpeed / 4 pixels per tick (1 at speed 6) with the wind once its offset exceeds 3.
     * At the lift edge the hero strikes up instead, which ends in a fall.
     */
    private final void autoWalk() {
        // Follow the wind only once its offset passes the threshold
        if (owner.wind.currentOffset() > 3) {
            // Walk right
            if (owner.wind.direction > 0) {
                if (this.xPos < owner.liftRight) {
                    int off = walkSpeed / 4;
                    this.xPos += off;
                    // Update camera position.
                    if (GameMidlet.engine().screenXOf(this) > 120) {
                        if (FixedMath.toInt(GameMidlet.engine().view.max.x) < owner.worldRight) {
                            int offset = owner.worldRight - FixedMath.toInt(GameMidlet.engine().view.max.x);
                            if (offset > off) {
                                offset = off;
                            }
                            owner.scrollView(offset, 0);
                        }
                    }
                    return;
                } else {
                    strikeUp(owner.wind.direction);
                    return;
                }
            }

            // Walk left
            if (owner.wind.direction < 0) {
                if (this.xPos > owner.liftLeft) {
                    int off = walkSpeed / 4;
                    this.xPos -= off;
                    // Update camera position.
                    if (GameMidlet.engine().screenXOf(this) < 120) {
                        if (FixedMath.toInt(GameMidlet.engine().view.min.x) > owner.worldLeft) {
                            int offset = owner.worldLeft - FixedMath.toInt(GameMidlet.engine().view.min.x);
                            if (offset < -off) {
                                offset = -off;
                            }
                            owner.scrollView(offset, 0);
                        }
                    }
                    return;
                } else {
                    strikeUp(owner.wind.direction);
                    return;
                }
            }
        }
    }

    /**
     * Ends an up or forward strike by starting the fall, because tick runs fallTo while isJumping
     * is set.
     */
    private final void stopMoving() {
        // Reset attack status.
        isAttacking = false;
        // Update movement status
        isJumping = true;
    }

    private final void alignToCell() {
        // Position dust effect relative to the character origin.
        owner.placeJumpDust(this.xPos, this.yPos);
    }

    public Hero(LevelScreen owner) {
        // set main owner.
        this.owner = owner;
    }

    /**
     * Recovery counts down even while busy. Climbing takes priority over falling, and both take
     * priority over autoWalk.
     */
    public final void tick(long time) {
        super.tick(time);
        // Update state timers
        if (recoverTimer > 0) {
            recoverTimer--;
            if (recoverTimer == 0) {
                recovering = false;
            }
        }
        // Return if active sequence or no need to update
        if (isMoving || isAttacking || isFalling) {
            return;
        }
        // Update complex movement path
        if (isClimbing) {
            climbTo();
            return;
        }
        if (isJumping) {
            fallTo();
            return;
        }
        // Update simple movement path
        if (!frozen && !recovering) {
            autoWalk();
        }
    }

    public final boolean isBusy() {
        return (isMoving || isClimbing || isAttacking || isJumping || isFalling);
    }

    /**
     * Unlike isBusy, this ignores isMoving and isClimbing but takes recovering into account.
     */
    public final boolean canAct() {
        return (!recovering && !isAttacking && !isJumping && !isFalling);
    }

    /**
     * Starts the entry climb toward liftTop and holds off autoWalk for 125 ticks. setTiming(18, 4,
     * 1) alternates phases for 126 ticks.
     */
    public final void spawnAt(int x, int y) {
        // Spawn entity.
        this.xPos = x;
        this.yPos = y;
        // Update weapon position
        updateAttackPosition();
        // Reset State flags
        isClimbing = true;
        isMoving = false;
        isAttacking = false;
        facingRight = false;
        isJumping = false;
        isFalling = false;
        // Start recovery timer
        recovering = true;
        recoverTimer = 125;
        // Visualize idle sequence.
        playSequence(idleFrames, false);
        setTiming(18, 4, 1);
    }

    public final void showIdle() {
        // Show the idle sequence
        playSequence(idleFrames, false);
    }

    /**
     * Climbs climbStep per tick until yPos reaches liftTop, then starts the music and ends the
     * climb.
     */
    public final void climbTo() {
        if (this.yPos > owner.liftTop) {
            // keep walking...
            this.yPos -= climbStep;
            // Update weapon position
            updateAttackPosition();
            // Update camera position
            if (GameMidlet.engine().screenYOf(this) < 160) {
                // is possible to scroll further?
                if (FixedMath.toInt(GameMidlet.engine().view.min.y) > owner.worldTop) {
                    // How much need to scroll?
                    int scrollOffset = owner.worldTop - FixedMath.toInt(GameMidlet.engine().view.min.y);
                    // Limit scroll offset to movement offset (otherwise world
                    // and selection won't be in sync when moving in edges).
                    if (scrollOffset < -climbStep) {
                        scrollOffset = -climbStep;
                    }
                    // Update world... 
                    owner.scrollView(0, scrollOffset);
                }
            }
        } else {
            // Reached the top: notify the level and stop climbing.
            owner.playMusic();
            isClimbing = false;
        }
    }

    public final void fallTo() {
        // The fall moves fallSpeed at a time, so it can end up to fallSpeed - 1 pixels past
        // worldBottom - 56 before land is called.
        if (this.yPos < owner.worldBottom - 56) {
            // keep move down...
            this.yPos += fallSpeed;
            // Update World...
            if (GameMidlet.engine().screenYOf(this) > 160) {
                // is possible to scroll further?
                if (FixedMath.toInt(GameMidlet.engine().view.max.y) < owner.worldBottom) {
                    int scrollOffset = owner.worldBottom - FixedMath.toInt(GameMidlet.engine().view.max.y);
                    if (scrollOffset > fallSpeed) {
                        scrollOffset = fallSpeed;
                    }
                    owner.scrollView(0, scrollOffset);
                }
            }
        } else {
            // Fall on ground
            land();
        }
    }

    /**
     * At or left of liftLeft the hero does not move. A controller pushing left past the threshold
     * makes it strike up instead.
     */
    public final void pushLeft(IdleController c) {
        // Should activate "push left" sequence
        if (this.xPos <= owner.liftLeft) {
            if (c.direction < 0) {
                if (c.currentOffset() > 3) {
                    strikeUp(c.direction);
                }
            }
            return;
        }
        // Prepare movement path...
        isMoving = true;
        // When the controller offset passes the threshold, adjust the step by
        //  the controller's direction.
        if (c.currentOffset() > 3) {
            // Add or subtract movement offset.
            pushOffset = walkSpeed - walkSpeed / 2 * c.direction;
        } else {
            pushOffset = walkSpeed;
        }
        playSequence(walkLeftStart, false);
    }

    public final void pushRight(IdleController c) {
        // Should activate "push right" sequence.
        if (this.xPos >= owner.liftRight) {
            if (c.direction > 0) {
                if (c.currentOffset() > 3) {
                    strikeUp(c.direction);
                }
            }
            return;
        }
        // Prepare movement path.
        isMoving = true;
        // When the controller offset passes the threshold, adjust the step by
        //  the controller's direction.
        if (c.currentOffset() > 3) {
            // Add or subtract movement offset.
            pushOffset = walkSpeed + walkSpeed / 2 * c.direction;
        } else {
            pushOffset = walkSpeed;
        }
        // Visualize sequence
        playSequence(walkRightStart, false);
    }

    /**
     * Does nothing once yPos reaches liftTop. isMoving keeps tick idle until the sequence is
     * reported.
     */
    public final void beginClimbUp() {
        if (this.yPos > owner.liftTop) {
            // Prepare movement path
            isMoving = true;
            // visualize sequence
            playSequence(climbUpFrames, false);
        }
    }

    public final void beginClimbDown() {
        if (this.yPos < owner.liftBottom) {
            // Prepare movement path.
            isMoving = true;
            // Visualize sequence
            playSequence(climbDownFrames, false);
        }
    }

    public final void startFall() {
        // Visualize sequence
        playSequence(runFrames, false);
    }

    /**
     * Within this class only strikeForward sets facingRight to true. A negative direction picks
     * the left sequence.
     */
    public final void strikeForward(int direction) {
        // Reset movement path
        isMoving = false;
        // Prepare attack path
        isAttacking = true;
        facingRight = true;
        // Visualize sequence, play as you work...
        facing = direction;
        if (facing < 0) {
            playSequence(strikeForwardLeft, false);
        } else {
            playSequence(strikeForwardRight, false);
        }
    }

    public final void strikeDown(int direction) {
        // Reset movement path
        isMoving = false;
        // Prepare attack path
        isAttacking = true;
        facingRight = false;
        // Visualize sequence, play as you work...
        facing = direction;
        if (facing < 0) {
            playSequence(strikeDownLeft, false);
        } else {
            playSequence(strikeDownRight, false);
        }
    }

    public final void strikeUp(int direction) {
        // Reset movement path
        isMoving = false;
        // Prepare attack path
        isAttacking = true;
        facingRight = false;
        // Visualize sequence, play as you work...
        facing = direction;
        if (facing < 0) {
            playSequence(strikeUpLeft, false);
        } else {
            playSequence(strikeUpRight, false);
        }
    }

    public final void idle() {
        isAttacking = false;
        facingRight = false;
        // Visualize sequence, play as you work...
        playSequence(idleFrames, false);
    }

    /**
     * Setting isFalling keeps tick returning early after this.
     */
    public final void land() {
        // Update movement path
        isJumping = false;
        isFalling = true;
        // Hero hits the ground and falls in a kind of tired way.
        playSequence(fallFrames, false);
    }

}
