package com.elsarix.extensions.camera.util;

public class ImageConversion
{

	/**
	 * Converts an NV21 frame (a full-size Y plane, then one V,U pair for each 2x2 block of pixels)
	 * into rgba, 4 bytes a pixel in R, G, B, A order with alpha 255, using the BT.601 video-range
	 * coefficients in 10-bit fixed point.
	 */
	public static void YUV_NV21_TO_RGB( byte[] rgba, byte[] nv21, int width, int height )
	{
		int frameSize = width * height;
		for (int row = 0; row < height; row++)
		{
			int vuRow = frameSize + (row >> 1) * width;
			for (int col = 0; col < width; col++)
			{
				int pixel = row * width + col;
				int vu = vuRow + (col & ~1);

				int y = Math.max( (nv21[pixel] & 0xff) - 16, 0 ) * 1192;
				int v = (nv21[vu] & 0xff) - 128;
				int u = (nv21[vu + 1] & 0xff) - 128;

				rgba[pixel * 4]     = _channel( y + 1634 * v );
				rgba[pixel * 4 + 1] = _channel( y - 833 * v - 400 * u );
				rgba[pixel * 4 + 2] = _channel( y + 2066 * u );
				rgba[pixel * 4 + 3] = (byte) 0xff;
			}
		}
	}


	private static byte _channel( int fixedPoint )
	{
		return (byte) (Math.min( Math.max( fixedPoint, 0 ), 262143 ) >> 10);
	}

}
