/*
 * Animates a float from a start value under a fling with a given start velocity, ending on one of
 * two bounds. startFling predicts where the fling would stop, picks the end bound and a duration,
 * then runs the ValueAnimator with a linear interpolator, so all easing comes from FlingEvaluator,
 * which rebuilds each frame from the same power-law curves the distance and duration helpers use.
 * Past a bound it either adds an overshoot and return or stops at the bound, depending on
 * allowSpline.
 */
package com.velreren.android.ticket.view.swipeback;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * Animates a fling that decelerates towards a final value within given bounds.
 */
public class FlingAnimator extends ValueAnimator {

	private final float friction;
	private final boolean allowSpline;
	private final FlingEvaluator evaluator;
	private final float physicalCoeff;
    /**
     * About 2.36; remaining distance scales with remaining time to this power, so halfway through
     * a fling about 80% of it is covered (1 - 0.5^2.36 ≈ 0.805).
     */
    private final float decelerationRate = (float)(Math.log(0.78) / Math.log(0.9));
    private final float inflectionRatio = 0.35f;
    private float scale = 1.0f;
    private float flingFriction;
    private float flingDistance;
    private long flingDuration;
    private float startValue;
    private float finalValue;
    private boolean useSpline;
    private float splineFriction;
    private float splineDistance;
    private long splineDuration;
    private long splineStartTime;
    private float splineStartValue;
    
	public FlingAnimator(Context context, boolean allowSpline) {
		this(context, 10, allowSpline);
	}
	
	public FlingAnimator(Context context, float friction, boolean allowSpline) {
		this.friction = friction;
		this.allowSpline = allowSpline;		
		evaluator = new FlingEvaluator();
		// gravity * inches per meter * 160 dpi * 0.84
		physicalCoeff = context.getResources().getDisplayMetrics().density*9.80665f*5291.328f;
		// A linear interpolator keeps the fraction equal to elapsed time, which the evaluator's
		// curve depends on.
		setInterpolator(new LinearInterpolator());
	}
	
	/**
	 * Start Fling
	 * @param minFinalValue
	 * @param maxFinalValue
	 * @param startValue
	 * @param startVelocity
	 */
	public void startFling(float startValue, float minFinalValue, float maxFinalValue, float startVelocity) {
		// Equal or reversed bounds throw before any state changes.
		if(minFinalValue>=maxFinalValue) {
			throw new ArithmeticException("maxFinalValue must be larger than minFinalValue!");
		}
		// Reset also rereads the platform scroll friction times scale, so setScale takes effect at
		// the next fling.
		reset();
		
		this.startValue = startValue;
		float predicateDistance = getVelocityForDistance(startVelocity);
		float predicateFinalValue = startValue + predicateDistance;
		if(predicateFinalValue<minFinalValue || predicateFinalValue>maxFinalValue) {
			// A prediction past a bound ends on the bound it crossed.
			finalValue = predicateFinalValue<minFinalValue?minFinalValue:maxFinalValue;
			// Taken unless start and prediction lie outside on the same side; then the value flies
			// straight to the bound, with friction applied to the duration.
			if(!(startValue<minFinalValue && predicateFinalValue<minFinalValue) &&
					!(startValue>maxFinalValue && predicateFinalValue>maxFinalValue)) {
				if(allowSpline) {
					useSpline = true;
					splineStartValue = predicateDistance;
					splineStartTime = getFlingDuration(predicateDistance);
					float af = predicateFinalValue - finalValue;
					
                    af = getFlingDistance(af);
                    splineFriction = friction;
                    splineDuration = getSplineDuration(af, splineFriction);
                    
                    float splineHalfDistance = getSplineDistance(splineDuration/2, splineFriction);
                    splineDistance = splineHalfDistance*Math.signum(af);
                    
                    // Reaching the bound takes getFlingDuration(predicted) minus
                    // getFlingDuration(overshoot), since remaining distance maps to remaining
                    // time; the overshoot spline time is added after that.
                    flingDuration = splineStartTime - getFlingDuration(predicateFinalValue - finalValue) + splineDuration;
				}else {
					// The full predicted fling is kept here, and the evaluator ends the animation
					// once the value passes the bound.
					useSpline = true;
					flingDistance = predicateDistance;
                    flingDuration = getFlingDuration(flingDistance);					
				}
			}else {
            	splineFriction = friction;
                flingDistance = finalValue - startValue;
                flingDuration = getFlingDurationScaled(flingDistance, splineFriction);				
			}
		}else {
			// Inside the bounds the value snaps to the nearer one: with bounds 0 and 100, a
			// predicted 40 gives 0 and a predicted 60 gives 100.
			finalValue = 2*predicateFinalValue<minFinalValue+maxFinalValue?minFinalValue:maxFinalValue;
            flingDistance = finalValue - startValue;
            flingDuration = getFlingDuration(flingDistance);			
		}
		
        startAnimation();
	}
	
	private void reset() {
		useSpline = false;		
        splineFriction = 1.f;
        splineDuration = 0;
        splineDistance = 0.f;
        splineStartTime = 0;
        splineStartValue = 0.f;		
        flingFriction = ViewConfiguration.getScrollFriction()*scale;
	}
	
	private void startAnimation() {
		setFloatValues(startValue, finalValue);
		setEvaluator(evaluator);
		setDuration(flingDuration);
		start();
	}
	
	private class FlingEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			return evaluateFling(fraction, (Float)startValue, (Float)endValue);
		}
		
		public Float evaluateFling(float fraction, Float startValue, Float endValue) {
			float offset, value = endValue;
			if(!allowSpline) {
				offset = getSplineOffset(fraction, getDuration(), flingDistance, splineFriction);		
				// True once the offset has passed endValue - startValue in the direction of
				// travel; end() then jumps to the end value.
				if(useSpline && (offset - endValue + startValue)*flingDistance>0) {
					if(fraction>0 && fraction<1) {
						end();
					}
				}else {
					value = startValue + offset;						
				}
			}else {
				if(useSpline) {
					// The last splitFraction of the animation is the overshoot: its first half
					// moves out from endValue by up to splineDistance, its second half comes back,
					// and everything before it follows the predicted fling.
					float splitFraction = splineDuration*1.0f/getDuration();
					if(fraction<=1-splitFraction) {
						offset = getSplineOffset(fraction*getDuration()/splineStartTime, splineStartTime, splineStartValue, 1.0f);
						value = startValue + offset;
					}else if(fraction<=1-splitFraction/2) {
						offset = getSplineOffset((fraction+splitFraction-1)*2/splitFraction, splineDuration/2, splineDistance, splineFriction);
						value = endValue + offset;
					}else {
						offset = getSplineOffset((1-fraction)*2/splitFraction, splineDuration/2, splineDistance, splineFriction);	
						value = endValue + offset;						
					}
				}else {
					offset = getSplineOffset(fraction, getDuration(), flingDistance, splineFriction);	
					value = startValue + offset;
				}
			}
			
			return value;
		}
		
		private float getSplineOffset(float fraction, long duration, float distance, float friction) {
			// Distance minus what is left to travel in the remaining time, so the offset is 0 at
			// fraction 0 and distance at fraction 1 when duration is that distance's fling
			// duration at the same friction.
			return distance - getSplineDistance((long)((1-fraction)*duration), friction)*Math.signum(distance);
		}
	}
	
	public float getFlingDistance(float velocity) {
		return getFlingDistanceScaled(velocity, 1.0f);
	}
	
	public float getFlingDistanceScaled(float velocity, float scale) {
		float distance = 0f;
		if(velocity!=0) {
		    // Inverse of getVelocityForDistanceScaled at the same scale; zero input returns 0.
		    distance = (float)(Math.pow(Math.abs(velocity)/(flingFriction*scale*physicalCoeff), (decelerationRate-1.0)/decelerationRate)*flingFriction*scale*physicalCoeff/inflectionRatio*4*Math.signum(velocity));
		}
		return distance;
	}
	
	public float getVelocityForDistance(float distance) {
		return getVelocityForDistanceScaled(distance, 1.0f);
	}
	
	public float getVelocityForDistanceScaled(float distance, float scale) {
		float velocity = 0;
		if(distance!=0) {
			velocity = (float)(Math.pow(inflectionRatio*Math.abs(distance/4f)/(flingFriction*scale*physicalCoeff), decelerationRate/(decelerationRate-1.0))*flingFriction*scale*physicalCoeff*Math.signum(distance));
		}
		return velocity;	
	}
	
	public float getSplineDistance(long duration, float scale) {
		float distance = 0;
		if(duration>0) {
			float s = duration/1000.f;
			distance = (float)(Math.pow(s, decelerationRate)*flingFriction*scale*physicalCoeff);
		}
			
		return distance;
	}
		
	public long getSplineDuration(float distance, float scale) {
		long t = 0;
		if(distance!=0) {
			t = (long)(1000*Math.pow(inflectionRatio*Math.abs(distance/4f)/(flingFriction*scale*physicalCoeff), 1.0/(decelerationRate - 1)));
		}
		return t;
	}		

	public long getFlingDuration(float distance) {
		return getFlingDurationScaled(distance, 1.0f);
	}
	
	public long getFlingDurationScaled(float distance, float scale) {
		long t = 0;
		if(distance!=0) {
			float s = Math.abs(distance)/(flingFriction*scale*physicalCoeff);
			// Inverse of getSplineDistance: the time after which that distance is still to be
			// travelled.
			t = (long)(1000*Math.pow(s, 1.0/decelerationRate));
		}
		return t;
	}	
	
	/**
	 * Set scale number of friction and coefficient;
	 * @param scale
	 */
	public void setScale(float scale) {
		if(scale>0) {
			this.scale = scale;
		}
	}
}
