/*
 * Holds red, green, blue and alpha as floats and renders them as a 0x-prefixed hex string in r, g,
 * b, a order.
 */
package com.dorrovo.arghearthlings;

public class AEColor {


	float r;
	float g;
	float b;
	float a;
	
	public AEColor(float r, float g, float b, float a) {
		super();
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	public static AEColor rgbaColor(float r, float g, float b, float a) {
		return new AEColor(r, g, b, a);
	}
	

	  public String toHex() {

		  // Clamp to 255 so that a full channel (1.0) does not wrap to 0
		  byte r = (byte) Math.min(255, Math.floor(this.r * 256));
		  byte g = (byte) Math.min(255, Math.floor(this.g * 256));
		  byte b = (byte) Math.min(255, Math.floor(this.b * 256));
		  byte a = (byte) Math.min(255, Math.floor(this.a * 256));
		  
		  byte[] bytes = new byte[]{ r,g,b,a };

		    StringBuilder sb = new StringBuilder(bytes.length * 2);
		    // The %02x format treats a negative byte as unsigned, so 0.5 gives 128, byte -128,
		    // then "80", and 1.0 gives 255, then "ff".
		    for (byte b2 : bytes)
		        sb.append(String.format("%02x", b2));
			
			return "0x" + sb.toString();
		}
	
}
