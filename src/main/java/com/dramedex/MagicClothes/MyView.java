/*
 * Stacks five bitmap resources into one LayerDrawable when the view is built, then paints that
 * stack at a fixed rectangle on each draw, so the layer order decides which image covers which.
 */
package com.dramedex.MagicClothes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class MyView extends View {
	
	private Context context;
	private BitmapDrawable bitmapFair;
	private BitmapDrawable bitmapCloth;
	private BitmapDrawable bitmapShirt;
	private BitmapDrawable bitmapShoes;
	private BitmapDrawable bitmapPerson;
	
	public LayerDrawable layerDrawable;


	/**
	 * Parameter order differs from layer order: image4 becomes the bottom layer and image3 the
	 * top, with image1, image0 and image2 between them.
	 */
	public MyView(Context context,int image0, int image1, int image2, int image3,int image4) {
		super(context);
		this.context = context;
		
		bitmapFair = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), image0));
		bitmapCloth = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), image1));
		bitmapShirt = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), image2));
		bitmapShoes = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), image3));
		bitmapPerson = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), image4));
	
		// Layers drawn bottom to top: person, cloth, fair, shirt, shoes
		layerDrawable = new LayerDrawable(new Drawable[]{bitmapPerson,bitmapCloth,bitmapFair,bitmapShirt,bitmapShoes});
		// Every layer is stretched to this single 240 by 370 box, offset 10 pixels from the view's
		// top-left, whatever each bitmap's own size.
		layerDrawable.setBounds(10, 10, 250, 380);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		layerDrawable.draw(canvas);

	}

}
