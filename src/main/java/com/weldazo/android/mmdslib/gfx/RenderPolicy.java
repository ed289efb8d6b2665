package com.weldazo.android.mmdslib.gfx;

/** How molecules are drawn: scale and colours. */
public class RenderPolicy {
	/** pixels per unit of molecule coordinates */
	public float pointScale = 20;
	/**
	 * This is ARGB, opaque black.
	 */
	public int foreground = 0xFF000000;
	private boolean colourAtoms = false;

	/** black bonds with heteroatoms in colour, for a white background */
	public static RenderPolicy defaultColourOnWhite() {
		RenderPolicy policy = new RenderPolicy();
		policy.colourAtoms = true;
		return policy;
	}

	/** colour of an atom's label */
	public int atomColour(String element) {
		// Only policies from defaultColourOnWhite colour heteroatoms. Others draw every label in
		// the foreground colour.
		if (!colourAtoms) return foreground;
		if (element.equals("N")) return 0xFF0000D0;
		if (element.equals("O")) return 0xFFD00000;
		if (element.equals("S")) return 0xFF907000;
		if (element.equals("P")) return 0xFFC06000;
		if (element.equals("F") || element.equals("Cl") || element.equals("Br") || element.equals("I")) return 0xFF008000;
		return foreground;
	}
}
