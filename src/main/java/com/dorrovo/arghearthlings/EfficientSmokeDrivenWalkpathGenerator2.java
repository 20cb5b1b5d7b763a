/*
 * Finds a walk path by building a grid of SmokeParticle cells over the walk area. Each cell is
 * linked to the cells next to it in every SmokeDirection2 direction, and then the start cell's
 * pathTo is asked for a route. World coordinates are scaled down by AEConstants.STRETCH into grid
 * cells, and path cells are scaled back up. The field is rebuilt on every call and disposed on
 * every exit. The caller's list is cleared first and holds the resulting points.
 */
package com.dorrovo.arghearthlings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EfficientSmokeDrivenWalkpathGenerator2 extends WalkpathGenerator
{
	private static final AELogger    LOGGER  = new AELogger(EfficientSmokeDrivenWalkpathGenerator2.class);
	private static final AEStopwatch TIMER   = new AEStopwatch(EfficientSmokeDrivenWalkpathGenerator2.class);

	private void joinParticle(final SmokeParticle particleIn, final Map<AEMutablePoint, SmokeParticle> matrixIn, final SmokeDirection2 directionIn, final AEMutablePoint indexIn) {
		final SmokeParticle    _particle      = particleIn;
		final Map<AEMutablePoint, SmokeParticle> _matrix        = matrixIn;
		final SmokeDirection2     _direction     = directionIn;
		final AEMutablePoint _index1        = indexIn;

		if (_particle == null) { return; }
		// Cells at the grid edge or next to missing cells simply get fewer neighbour entries.
		if (!(_matrix.containsKey(_index1))) { return; }

		final SmokeParticle _p2 = _matrix.get(_index1);

		_particle.neighbours.put(_direction, _p2);
	}

	@Override
	public boolean calculateWalkPathFrom(final AEMutablePoint worldFromIn, final AEMutablePoint worldToIn, final List<AEMutablePoint> walkPathIn)
	{
		final List<AEMutablePoint> _path = walkPathIn;

		_path.clear();

		// Barrier areas are checked against the freshly built field, with the same STRETCH scale
		// used for the coordinates below.
		SmokeField _smokeField = createField(walkarea).checkBlockers(barrierAreas, AEConstants.STRETCH);

		// Dividing by STRETCH and flooring maps every world point inside one STRETCH-sized cell
		// onto the same grid cell.
		final AEMutablePoint _origin = new AEMutablePoint(worldFromIn).divide(AEConstants.STRETCH).floor();
		final SmokeParticle _particle = _smokeField.particle((int) _origin.getX(), (int) _origin.getY());
		if (_particle == null) {
			_smokeField.dispose();
			return (false); /* outside */
		}

		final AEMutablePoint _target = new AEMutablePoint(worldToIn).divide(AEConstants.STRETCH).floor();
		// The start must hit an existing particle exactly, while the target is resolved through
		// nearestParticle with STRETCH as its extra argument.
		final SmokeParticle _p2 = _smokeField.nearestParticle((int) _target.getX(), (int) _target.getY(), AEConstants.STRETCH);
		if (_p2 == null) {
			_smokeField.dispose();
			return (false); /* no path found */
		}

		final List<SmokeParticle> _foundPath = _particle.pathTo(_p2.x, _p2.y);

		for (final SmokeParticle particle : _foundPath) {
			// Returned points are grid coordinates multiplied by STRETCH, so they sit on cell
			// corners rather than at the exact requested world positions.
			final AEMutablePoint _pathPoint = new AEMutablePoint(particle.x, particle.y).multiply(AEConstants.STRETCH);

			_path.add(_pathPoint);
		}

		_smokeField.dispose();
		_smokeField = null;

		// An empty route from pathTo counts as failure, just like a missing start or target.
		return (!(_path.isEmpty()));
	}

	SmokeField createField(final AEArea areaIn)
	{
		Map<AEMutablePoint, SmokeParticle> _matrix = createMatrix(areaIn);
			joinParticles(_matrix);

		return (new SmokeField(_matrix));
	}

	Map<AEMutablePoint, SmokeParticle> createMatrix(final AEArea areaIn)
	{
		final Map<AEMutablePoint, SmokeParticle> _result = new LinkedHashMap<>();

		// One particle per entry of the area's matrix list, kept in that order by the
		// LinkedHashMap.
		for (final AEMutablePoint index : areaIn.matrix().matrixList()) {
			final SmokeParticle _particle = new SmokeParticle((int) index.getX(), (int) index.getY());

			_result.put(index, _particle);
		}

		return (_result);
	}

	protected void joinParticles(final Map<AEMutablePoint, SmokeParticle> matrixIn)
	{
		for (final SmokeParticle p1 : matrixIn.values()) {
			for (final SmokeDirection2 direction : SmokeDirection2.values()) {
				// The neighbour key is a new point at the particle's coordinates plus the
				// direction offset; it is linked only if the matrix holds that key.
				final AEMutablePoint _index1 = new AEMutablePoint(p1.x +direction.x, p1.y + direction.y);

				joinParticle(p1, matrixIn, direction, _index1);
			}
		}
	}

}
