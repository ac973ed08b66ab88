/*
 * Renders MyView into a 260 by 390 bitmap with native graphics and compares pixels with the source
 * drawables decoded on their own. Each probe is the source pixel shifted by (10,10), which checks
 * both the box offset and which layer ends up on top.
 */
package com.dramedex.MagicClothes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** MyView draws its five layers stacked, person at the bottom, in its box at (10,10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyViewTest {

	private static int pixel(Context context, int drawable, int x, int y) {
		return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(x, y);
	}

	@Test
	public void drawsTheLayersStackedInItsBox() {
		Context context = RuntimeEnvironment.getApplication();
		// Five drawable ids are passed, with person last, and the class comment says person is
		// drawn at the bottom.
		MyView view = new MyView(context, R.drawable.faira, R.drawable.clotha, R.drawable.shirta,
				R.drawable.shoesa, R.drawable.person);
		// The bitmap is larger than the drawn box, so (5,5) and (255,385) fall outside it and must
		// stay transparent (0).
		Bitmap drawn = Bitmap.createBitmap(260, 390, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));

		assertEquals(0, drawn.getPixel(5, 5));
		assertEquals(0, drawn.getPixel(255, 385));
		// Hair lies over the person; the legs show the person alone; the shoes reach the box's foot.
		assertEquals(pixel(context, R.drawable.faira, 120, 20), drawn.getPixel(130, 30));
		// At (120,320) in the sources, the expected colour is the person's own pixel.
		assertEquals(pixel(context, R.drawable.person, 120, 320), drawn.getPixel(130, 330));
		assertEquals(pixel(context, R.drawable.shoesa, 120, 368), drawn.getPixel(130, 378));
	}
}
