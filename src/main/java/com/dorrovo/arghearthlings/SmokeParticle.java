/*
 * Grid cell for a breadth-first path search. pathTo seeds this particle with density 1, and the
 * head of a queue repeatedly gives each active, still-zero neighbour its own density plus the step
 * cost, until the target cell is reached. trackBack then walks from the found cell to neighbours
 * of lowest non-zero density, and pathTo reverses that trail. Densities stay on the particles
 * afterwards, so cells already valued are skipped by later searches until SmokeField.clear resets
 * them.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SmokeParticle {
	private static final AELogger LOGGER = new AELogger(SmokeParticle.class);
	
	boolean active = true;
	double density = 0;
	int x = 0;
	int y = 0;
	int tag = 0;
	/**
	 * LinkedHashMap keeps neighbours in insertion order, so valuing order and trackBack's
	 * tie-break, which keeps the first lowest, follow the order they were linked.
	 */
	final Map<SmokeDirection2, SmokeParticle> neighbours = new LinkedHashMap<>();
	
	
	SmokeParticle () {

	}


	SmokeParticle (int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	
	/**
	 * Depth-first valuing: fills zero-density neighbours with this density plus step cost, then
	 * recurses into neighbours, and a neighbour not denser than its caller returns null at once.
	 */
	private SmokeParticle scanNeighbours (SmokeParticle source, int targetX, int targetY) {
		if (this.x == targetX && this.y == targetY) {
			return this;
		}
		if (source != null) {
			if (this.density <= source.density) {
				return null;
			}
		}
        boolean foundEmptyNeighbour = false;
        SmokeDirection2 direction;
        for (Map.Entry<SmokeDirection2, SmokeParticle> entry : this.neighbours.entrySet()) {
            direction = entry.getKey();
            if (entry.getValue().density == 0) {
                entry.getValue().density = this.density + direction.density;
                foundEmptyNeighbour = true;
            }
        }
        Collection<SmokeParticle> neighbors = this.neighbours.values();
		if (foundEmptyNeighbour) {
            for (SmokeParticle neighbor : neighbors) {
                SmokeParticle found = neighbor.scanNeighbours(this, targetX, targetY);
                if (found != null) {
                    return found;
                }
            }
		}
		return null;
	}


	/**
	 * Each step appends the neighbour with the lowest non-zero density and recurses from it,
	 * stopping at target, at a cell with no density, or when no neighbour is valued. Example: from
	 * density 4 with neighbours 3, 3.41 and 0, it steps to 3.
	 */
	private void trackBack (SmokeParticle target, List<SmokeParticle> trail) {
		if (target == null) {
			return; // We didn't find it.
		}
		if (this.density <= 0) {
		    return; // There is no path here.
        }
		if (target.equals(this)) {
			return; // We are done.
		}
        SmokeParticle lightest = null;
		for (SmokeParticle particle : this.neighbours.values()) {
			if (particle.density == 0) {
				continue;
			}
			if (lightest == null || particle.density < lightest.density) {
				lightest = particle;
			}
		}
        if (lightest != null) {
            trail.add(lightest);
            lightest.trackBack(target, trail);
		}
	}
	

	private SmokeParticle valueNeighbours (List<SmokeParticle> queue, int targetX, int targetY) {
		if (this.x == targetX && this.y == targetY) {
			return this;
		}
		for (Map.Entry<SmokeDirection2, SmokeParticle> entry : this.neighbours.entrySet()) {
			// Inactive cells and cells already valued are skipped; since step costs are positive
			// and the seed is 1, each valued cell is non-zero and is queued at most once per
			// search.
			if (!entry.getValue().active || entry.getValue().density != 0) {
				continue;
			}
			entry.getValue().density = this.density + entry.getKey().density;
			queue.add(entry.getValue());
		}
		return null;
	}
	
	
	
	protected void dispose () {
	    this.neighbours.clear();
	}
	
	
	public List<SmokeParticle> pathTo (int targetX, int targetY) {
        LOGGER.debug("Searching path.");
        // Seeding 1 rather than 0 keeps the origin from looking unvalued to its neighbours and to
        // trackBack.
        this.density = 1;
        LOGGER.debug("Valuing landscape.");
        SmokeParticle nearest = null;

        List<SmokeParticle> queue = new ArrayList<>();
        queue.add(this);
        // The iteration cap bounds the search on large grids; each pass values the head of the
        // queue and then removes it.
        for (int overflow = 0; overflow < 10000; overflow ++) {
            SmokeParticle particle = queue.get(0);
            if (particle == null) {
                break;
            } else {
                if ((nearest = particle.valueNeighbours(queue, targetX, targetY)) !=  null) {
                    break;
                }
            }
            queue.remove(0);
            if (queue.isEmpty()) {
            	break;
			}
        }

        List<SmokeParticle> path = new ArrayList<>();

        if (queue.isEmpty()) {
        	// Can't find it.
			return path;
		}

        // When the target is found, the loop breaks before removing the head, so the head of the
        // queue is the target cell.
        nearest = queue.get(0);

        if (nearest != null) {
			LOGGER.debug("Finding path.");
			path.add(nearest);
			nearest.trackBack(this, path);
			Collections.reverse(path);
			LOGGER.debug("Finished searching path.");
		} else {
			LOGGER.debug("Failed finding destination.");
		}
		return path;
    }
	
	
	public AEMutablePoint point () {
		return new AEMutablePoint(this.x, this.y);
	}


	public String toString () {
	    return "{ x: " + Integer.toString(this.x) + ", y: " + Integer.toString(this.y) +
        ", density: " + Double.toString(this.density) + " }";
    }


	public SmokeParticle withTag (int tag) {
		this.tag = tag;
		return this;
	}
}
