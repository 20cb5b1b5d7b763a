/*
 * Holds a decaying 2D force tied to a touch pointer. reduce shrinks it each frame until rounding
 * no longer changes it. Then reset clears force, source and pointer and restarts the timer that
 * inTime checks.
 */
package com.dorrovo.arghearthlings;

class AETouchForce {
    private static final float STRESS = 5;
    private static final float DURATION = 1;
    private static final float REACTION_DURATION = 250;
    private static final float FLOAT_PRECISION = 1000;
    
    private static final AELogger LOGGER = new AELogger(AETouchForce.class);

    private AEPoint force;
    public AEPoint source;
    public int pointer;
    
    private long timer;

    AETouchForce() {
        // Just init
        this.force = AEPoint.zero();
        this.source = AEPoint.zero();
        this.pointer = -1;
        this.timer = System.currentTimeMillis();
    }

    public AEPoint getForce() {
        return this.force;
    }

    public boolean inTime() {
        long diff = System.currentTimeMillis() - timer;

        // True only from 1 to 249 ms after construction or the last reset; a difference of 0 ms
        // counts as out of time.
        return (diff > 0) && (diff < REACTION_DURATION);
    }
    
    public void reduce(float factor) {
        if (!force.isEmpty()) {
            // Each call removes factor * 5 of the force: force (1, 0) with factor 0.016 becomes
            // (0.92, 0).
            AEPoint affection = this.force.multiply(factor / DURATION * STRESS); /* never based on 1 sec, but on delta */
            // The result is floored to a 1/1000 grid. Once a step is too small to change the
            // force, the else branch resets it instead of leaving a residue.
            AEPoint newForce = this.force.shift(affection.negate()).round(FLOAT_PRECISION);
            
            /* Was the force modified? */
            if (!newForce.equals(this.force)) {
                this.setForce(newForce);
            } else {
                this.reset();
            }
        }
    }

    public void reset() {
        this.setForce(new AEPoint());
        this.source = AEPoint.zero();
        this.pointer = -1;
        this.timer = System.currentTimeMillis();
    }

    public void setForce(AEPoint force) {
        this.force = force;
    }
}
