/*
 * Holds a map from grid points to SmokeParticle and runs queries and bulk updates over it.
 * checkBlockers marks particles lying inside feature polygons inactive, and clear resets every
 * density to 0 and reactivates every particle. bottomParticle and nearestParticle consider only
 * active particles and scan every value, while particle looks one up by coordinates through a new
 * AEMutablePoint key.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.math.Polygon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SmokeField {
	private Map<AEMutablePoint, SmokeParticle> particles;
	
	
	SmokeField (Map<AEMutablePoint, SmokeParticle> newParticles) {
		this.particles = newParticles;
	}
	
	
	/**
	 * Returns the active particle in column x with the smallest y, or null if the column has none;
	 * the loop stops early once the best so far has y equal to startAtY.
	 */
	public SmokeParticle bottomParticle (int x, int startAtY) {
		SmokeParticle bottom = null;
		for (SmokeParticle particle : this.particles.values()) {
			if (!particle.active) {
				continue;
			}
			if (particle.x != x) {
				continue;
			}
			if (bottom == null || particle.y < bottom.y) {
				bottom = particle;
			}
			if (bottom.y == startAtY) {
				// Unlikely to find anything new below.
				break;
			}
		}
		return bottom;
	}


	public SmokeField checkBlockers (List<AEArea> featureAreas, AEMutablePoint referenceSize) {
		if (!featureAreas.isEmpty()) {
			List<Polygon> _features = new ArrayList<>();
			for (AEArea fa : featureAreas) {
				AEVertices vertices = new AEVertices(fa.polyline());
				// Each feature's polyline is shifted by its screen offset divided by referenceSize
				// before becoming a libGDX Polygon that particle positions are tested against.
				AEMutablePoint frameOffset = fa.screenOffset().newInstance().divide(referenceSize);
				vertices = vertices.shift(frameOffset);
				Polygon poly = new Polygon(vertices.toVertices());
				_features.add(poly);
			}
            for (SmokeParticle particle : this.particles.values()) {
                for (Polygon poly : _features) {
                    if (poly.contains((float)particle.x, (float)particle.y)) {
                        particle.active = false;
                    }
                }
            }
		}
		return this;
	}


	/**
	 * Resetting density is what lets SmokeParticle.pathTo value cells again, since it only values
	 * neighbours whose density is still 0.
	 */
	public SmokeField clear () {
		for (SmokeParticle particle : this.particles.values()) {
		    particle.density = 0.0;
		    particle.active = true;
		}
		return this;
	}


	public void dispose () {
		for (SmokeParticle particle : this.particles.values()) {
			particle.dispose();
		}
	}


	public SmokeParticle nearestParticle (int targetX, int targetY, AEMutablePoint size) {
		SmokeParticle nearest = null;
		double distance = Double.MAX_VALUE;
		for (SmokeParticle particle : this.particles.values()) {
			if (!particle.active) {
				continue;
			}
			int diffX = targetX - particle.x;
			int diffY = targetY - particle.y;
            diffX = diffX * diffX;
            diffY = diffY * diffY;
			// Squared differences are weighted by size's x and y, so cells count as stretched
			// along each axis: a difference of (2, 1) with size (1, 4) gives sqrt(4 + 4), about
			// 2.83.
			double dist = Math.sqrt(
			    diffX * size.getX() + diffY * size.getY()
            );
            if (dist < distance) {
                nearest = particle;
                distance = dist;
            }
        }
		return nearest;
	}


	public SmokeParticle particle (int x, int y) {
	    AEMutablePoint tag = new AEMutablePoint(x, y);
	    if (this.particles.containsKey(tag)) {
	        return this.particles.get(tag);
        } else {
            return null;
        }
    }


    public Map<AEMutablePoint, SmokeParticle> particles () {
		return this.particles;
	}
}
