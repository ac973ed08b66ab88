/*
 * Runs a dress-up screen where a person image is covered by fair, shirt, clothes and shoes overlay
 * ImageViews, each chosen from a sliding list. The main button toggles the category panel. Each
 * category button fills the shared ListView with an ImageAdapter over its drawable array and
 * records the category in selectedCategory, which the adapter's taps read to pick the overlay to
 * change. The finish button switches to a finished view whose picture and save buttons flatten the
 * background and overlays through setLayerDrawable into one bitmap, then set it as wallpaper or
 * write it as a PNG. A background thread posts to the Handler to blink the eye, and MyService is
 * started and stopped by the sound button and the lifecycle methods.
 */
package com.dramedex.MagicClothes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MagicClothes extends Activity {
	
	/**
	 * Category the list currently shows: 1 fairs, 2 shirts, 3 clothess, 4 shoess. It starts at 0,
	 * which matches no case in the adapter's click switch.
	 */
	private byte selectedCategory;

	/**
	 * True while the category panel linimage is shown; the main button toggles it and the finish
	 * button clears it.
	 */
	private boolean galIsExist = false;
	/**
	 * True while listView is shown, so a second category tap only swaps the adapter instead of
	 * replaying the slide-in.
	 */
	private boolean listIsExist = false;
	/**
	 * Whether MyService should be running; onStart reads it, and the edit button and menu item 4
	 * show the sound button only when it is false.
	 */
	private boolean soundIsOn = true;
	private boolean bgIsExist = true;
	private boolean editIsExist = false;
	/**
	 * Background step, cycled 1, 2, 3 by the bg button and reset to 0 after 3.
	 */
	private byte bgInt = 0;
	/**
	 * Blink count written by MyThread and read on the main thread when myRunnable runs; its parity
	 * picks the eye state.
	 */
	int tick;

	/**
	 * Thumbnail drawable ids per category; a tapped thumbnail's id minus 1 becomes the overlay
	 * resource.
	 */
	private int[] fairs, shirts, clothess, shoess;

	// 动画加载
	private TranslateAnimation tain, taout1, taout2, taout3;
	private AnimationDrawable animationDrawable;
	/**
	 * Rebuilt by setLayerDrawable before every picture or save, so it always holds the current
	 * layers.
	 */
	private LayerDrawable layerDrawable;

	// 主对象
	MyThread blinkThread;

	// views
	private ImageView person;
	/**
	 * Overlays drawn above person; setLayerDrawable stacks their drawables in a fixed order.
	 */
	private ImageView fair;
	private ImageView shirt;
	private ImageView clothes;
	private ImageView shoes;
	/**
	 * Category buttons, each loading one drawable array into listView.
	 */
	private ImageView myFair;
	private ImageView myShirt;
	private ImageView myClothes;
	private ImageView myShoes;
	/**
	 * Shown and hidden by the Handler to make the blink.
	 */
	private ImageView eye;
	private ImageView imageView;
	private MyView myView;

	// buttons
	private ImageButton bg, button, edit;
	/**
	 * finish leads to the finished view where picture and save act; edit goes back to editing.
	 */
	private ImageButton finish, sound, picture, save;
	// listview and gallery
	private ListView listView;
	// layouts
	private LinearLayout linimage, linear, myLinear;
	/**
	 * Resized to 250 by 380 pixels while the panel is open and to full width by 380 otherwise.
	 */
	private FrameLayout frameLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must follow setContentView so findViewById can find the views; setListeners below relies
		// on these fields.
		findView();
		// 首先设置各个套装图片数组的初始值
		fairs = new int[] { R.drawable.fairaa, R.drawable.fairdd,
				R.drawable.fairbb, R.drawable.faircc };
		shirts = new int[] { R.drawable.shirtaa, R.drawable.shirtbb,
				R.drawable.shirtcc, R.drawable.shirtdd };
		clothess = new int[] { R.drawable.clothaa, R.drawable.clothbb,
				R.drawable.clothcc, R.drawable.clothdd, R.drawable.clothee };
		shoess = new int[] { R.drawable.shoesaa, R.drawable.shoesbb,
				R.drawable.shoescc, R.drawable.shoesdd, R.drawable.shoesee };
		// Slides from one own width to the left into place in 500 ms; used for both the panel and
		// the list.
		tain = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		tain.setDuration(500);
		// Slides the panel out to the left over 1000 ms.
		taout1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		taout1.setDuration(1000);
		// Same leftward slide for the list, in 500 ms.
		taout2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		taout2.setDuration(500);
		// Moves a view down by its own height over 500 ms, used when the finish button hides the
		// controls.
		taout3 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		taout3.setDuration(500);
		setListeners();
		// Started after findView so eye is already bound when the first blink message arrives.
		blinkThread=new MyThread();
		blinkThread.start();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the music each time the activity becomes visible unless the sound button or the
		// finish button cleared the flag.
		if (soundIsOn) {
			Intent intent = new Intent(MagicClothes.this, MyService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the sleeping blink thread; its catch blocks return, ending the loop.
		blinkThread.interrupt();

		// Leaving the screen always stops the music, even after the finish button cleared the flag.
		Intent intent = new Intent(MagicClothes.this, MyService.class);
		stopService(intent);
		soundIsOn = false;
	}


	private void setListeners() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening slides the panel in and narrows the frame to 250 pixels wide.
				if (!galIsExist) {
					linimage.startAnimation(tain);
					linimage.setVisibility(View.VISIBLE);
					frameLayout.setLayoutParams(new LinearLayout.LayoutParams(250, 380));
					button.setBackgroundResource(R.drawable.menu_exit_left);
					galIsExist = true;
				} else {
					// Closing also hides an open list so it cannot stay visible without its panel,
					// and shows finish again.
					linimage.startAnimation(taout1);
					linimage.setVisibility(View.GONE);
					finish.setVisibility(View.VISIBLE);
					button.setBackgroundResource(R.drawable.menu_exit);
					if (listIsExist) {
						listView.startAnimation(taout2);
						listView.setVisibility(View.GONE);
						listIsExist = false;
					}
					galIsExist = false;
				}
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides every editing control and shows edit, picture and save; soundIsOn is
				// cleared without stopping the service, so edit later shows the sound button.
				finish.startAnimation(taout3);
				button.startAnimation(taout3);
				bg.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				sound.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
				finish.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				picture.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);
				frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 380));
				galIsExist = false;
				listIsExist = false;
				soundIsOn = false;
				bgIsExist = false;
				editIsExist = true;
			}
		});
		myFair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap slides the list in; later taps only swap the adapter. The category
				// number is set either way for ImageAdapter's clicks.
				if (listIsExist) {
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							fairs, R.layout.listview, R.id.imageListView));
				} else if (!listIsExist) {
					listView.startAnimation(tain);
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							fairs, R.layout.listview, R.id.imageListView));
					listIsExist = true;
				}
				selectedCategory = 1;
				
			}
		});
		// Same as the fair button, with the shirts array and category 2.
		myShirt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listIsExist) {
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							shirts, R.layout.listview, R.id.imageListView));
				} else if (!listIsExist) {
					listView.startAnimation(tain);
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							shirts, R.layout.listview, R.id.imageListView));
					listIsExist = true;
				}
				selectedCategory = 2;
			}
		});
		// Same pattern with clothess and category 3.
		myClothes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listIsExist) {
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							clothess, R.layout.listview, R.id.imageListView));
				} else if (!listIsExist) {
					listView.startAnimation(tain);
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							clothess, R.layout.listview, R.id.imageListView));
					listIsExist = true;
				}
				selectedCategory = 3;
			}
		});
		// Same pattern with shoess and category 4.
		myShoes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listIsExist) {
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							shoess, R.layout.listview, R.id.imageListView));
				} else if (!listIsExist) {
					listView.startAnimation(tain);
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(new ImageAdapter(MagicClothes.this,
							shoess, R.layout.listview, R.id.imageListView));
					listIsExist = true;
				}
				selectedCategory = 4;
			}
		});
		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag, icon and service change together so onStart sees the current choice.
				if (soundIsOn) {
					soundIsOn = false;
					sound.setImageResource(R.drawable.main_menu_sound_off);
					Intent intent1 = new Intent(MagicClothes.this,
							MyService.class);
					stopService(intent1);
				} else {
					soundIsOn = true;
					sound.setImageResource(R.drawable.main_menu_sound_on);
					Intent intent = new Intent(MagicClothes.this,
							MyService.class);
					startService(intent);
				}
			}
		});
		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: from 0 a press makes 1 and shows background; the third press makes 3,
				// shows di_love and resets to 0, so the fourth shows background again.
				bgInt = (byte) (bgInt + 1);
				switch (bgInt) {
				case 1:
					myLinear.setBackgroundResource(R.drawable.background);
					break;
				case 2:
					myLinear.setBackgroundResource(R.drawable.sky_love);
					break;
				case 3:
					myLinear.setBackgroundResource(R.drawable.di_love);
					break;
				}
				if(bgInt==3) {
					bgInt=0;
				}
			}
		});
		
		
		// 编辑
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to the editing view; finish left soundIsOn false, so the sound button
				// reappears here.
				button.setVisibility(View.VISIBLE);
				bg.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
				picture.setVisibility(View.GONE);
				save.setVisibility(View.GONE);
				editIsExist = false;
				if (!soundIsOn) {
					sound.setVisibility(View.VISIBLE);
				}
				linear.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 380));
			}
		});
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Rebuilds the layers from the current background and overlays so the wallpaper
				// matches the screen.
				setLayerDrawable();

				layerDrawable.getBounds();

				// The bitmap is the person's full size, so the whole composed figure reaches the
				// wallpaper.
				Bitmap bb = Bitmap.createBitmap(person.getDrawable()
				 .getIntrinsicWidth(), person.getDrawable()
				 .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

				// Drawing the layer stack into a canvas backed by bb flattens it into one bitmap.
				Canvas c = new Canvas(bb);
				layerDrawable.draw(c);
				c.save(Canvas.ALL_SAVE_FLAG);

				int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getWidth();
				int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight();

				float scaleWidth = ((float) width / bb.getWidth());
				float scaleHeight = ((float) height / bb.getHeight());

				Matrix m = new Matrix();
				m.postScale(1, 1);

				// With the matrix at scale 1, bt is a same-size copy of bb.
				Bitmap bt = Bitmap.createBitmap(bb, 0, 0, bb.getWidth(), bb
				 .getHeight(), m, true);

				WallpaperManager wm = WallpaperManager
						.getInstance(MagicClothes.this);
				// Either failure prints the trace and returns, so the success toast appears only
				// after both wallpaper calls succeed.
				try {
					wm.setBitmap(bt);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				try {
					setWallpaper(bt);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				Toast.makeText(MagicClothes.this, "设置成功", Toast.LENGTH_LONG)
						.show();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes only when external storage is mounted; otherwise a toast reports that
				// there is no storage card.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File file1 = Environment.getExternalStorageDirectory();
					// Fixed file name, so each save replaces the previous image.
					String path = file1.getAbsolutePath() + "/" + "magicCloth1.png";
					File file = new File(path);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Drawable dPerson = person.getDrawable();

					// Sized to the person's intrinsic size, as in the wallpaper path.
					Bitmap b = Bitmap.createBitmap(dPerson.getIntrinsicWidth(),
							dPerson.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(b);
					setLayerDrawable();

					layerDrawable.draw(c);
					c.save(Canvas.ALL_SAVE_FLAG);

					// PNG is lossless, so the quality value 100 does not change the output.
					b.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] bt = baos.toByteArray();

					RandomAccessFile raf;
					try {
						raf = new RandomAccessFile(file, "rw");
						// Truncating first keeps a longer earlier file from leaving old bytes
						// after the new PNG.
						raf.setLength(0);
						raf.write(bt);
						raf.close();
						Toast.makeText(
								MagicClothes.this,
								"存储成功" + "位置为：\n" + file.getAbsolutePath(),
								Toast.LENGTH_LONG).show();
					} catch (FileNotFoundException e) {
						// Failures are only logged; no toast tells the user the save failed.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MagicClothes.this, "对不起，你没有存储卡！！！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Stacks the background and each non-null overlay into a new LayerDrawable. LayerDrawable
	 * draws index 0 first, so the background is at the bottom, then person, fair, clothes and
	 * shoes, with shirt on top. Example: if only shirt has an image beside the background and
	 * person, layers holds three entries.
	 */
	public void setLayerDrawable() {
		Drawable dBG = myLinear.getBackground();
		Drawable dPerson = person.getDrawable();
		Drawable dFair = fair.getDrawable();
		Drawable dClothes = clothes.getDrawable();
		Drawable dShoes = shoes.getDrawable();
		Drawable dShirt = shirt.getDrawable();

		List<Drawable> d = new ArrayList<Drawable>();
		d.add(dBG);
		if (dPerson != null)
			d.add(dPerson);
		if (dFair != null)
			d.add(dFair);
		if (dClothes != null)
			d.add(dClothes);
		if (dShoes != null)
			d.add(dShoes);
		if (dShirt != null)
			d.add(dShirt);
		// The intrinsic size is only printed to standard output, not used to size the layers.
		int intrinsicWidth = dBG.getIntrinsicWidth();
		int intrinsicHeight = dBG.getIntrinsicHeight();
		System.out.println(intrinsicWidth);
		System.out.println(intrinsicHeight);
		Drawable[] layers = new Drawable[d.size()];
		for (int i = 0; i < d.size(); i++) {
			layers[i] = d.get(i);
		}
		layerDrawable = new LayerDrawable(layers);
	}

	private void findView() {
		listView = findViewById(R.id.listView);
		linimage = findViewById(R.id.linimage);
		button = findViewById(R.id.button);
		finish = findViewById(R.id.finishButton);
		sound = findViewById(R.id.sound);
		bg = findViewById(R.id.bg);
		edit = findViewById(R.id.edit);
		picture = findViewById(R.id.picture);
		save = findViewById(R.id.save);
		frameLayout = findViewById(R.id.frameLayout);
		person = findViewById(R.id.person);
		fair = findViewById(R.id.fair);
		shirt = findViewById(R.id.shirt);
		clothes = findViewById(R.id.cloth);
		shoes = findViewById(R.id.shoot);
		myFair = findViewById(R.id.myFair);
		myShirt = findViewById(R.id.myShirt);
		myClothes = findViewById(R.id.myClothes);
		myShoes = findViewById(R.id.myShoot);
		eye = findViewById(R.id.eye);
		linear = findViewById(R.id.linear);
		myLinear = findViewById(R.id.myLinear);
	}

	/**
	 * Adapter over one drawable-id array. Each row shows a thumbnail, and tapping it sets the
	 * overlay chosen by the outer selectedCategory at tap time.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private int[] list;
		private int layoutSource;
		private int imageSource;

		ImageAdapter(Context con, int[] ls, int layout, int image) {
			this.context = con;
			this.list = ls;
			this.layoutSource = layout;
			this.imageSource = image;
		}

		@Override
		public int getCount() {
			System.out.println("------getCount");
			return (list.length);
		}

		@Override
		public Object getItem(int position) {
			System.out.println("------getItem");
			// Returns the drawable id, boxed as an Integer.
			return (list[position]);
		}

		@Override
		public long getItemId(int position) {
			System.out.println("------getItemId");
			return (position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call rather than reusing convertView.
			LinearLayout lin = (LinearLayout) View.inflate(context,
					layoutSource, null);
			ImageView myImageView = lin
					.findViewById(imageSource);
			System.out.println("------getView");
			myImageView.setBackgroundResource(list[position]);

			myImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each category button sets selectedCategory together with the adapter, so it
					// matches this row's array. Example: shirts at position 2 sets shirt to
					// shirtcc's id minus 1.
					switch (selectedCategory) {
					case 1:
						fair.setImageResource(fairs[position] - 1);
						break;
					case 2:
						shirt.setImageResource(shirts[position] - 1);
						break;
					case 3:
						clothes.setImageResource(clothess[position] - 1);
						break;
					case 4:
						shoes.setImageResource(shoess[position] - 1);
						break;
					}
				}
			});
			return lin;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 to 4 are the cases handled in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 1, "关于");
		menu.add(Menu.NONE, 2, 2, "帮助");
		menu.add(Menu.NONE, 3, 3, "退出");
		 menu.add(Menu.NONE, 4, 4, "编辑图片");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent(MagicClothes.this,
					AboutActivity.class);
			startActivity(intent);
			break;
		case 2:
			 // Help dialog whose OK button only dismisses it.
			 new AlertDialog.Builder(this).setTitle("帮助")
			 .setIcon(R.drawable.icon_menu_setting)
			 .setMessage("点击你喜欢的衣服即可！")
			 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 }
			 }).show();
			break;
		case 3:
			NewDialog();
			break;
		// Returns to editing like the edit button; edit, picture and save are hidden only if the
		// finished view is up.
		case 4:
			bg.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			if (!soundIsOn) {
				sound.setVisibility(View.VISIBLE);
			}
			linear.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 380));
			// editIsExist is true only after the finish button has switched to the finished view.
			if(editIsExist) {
				edit.setVisibility(View.GONE);
				picture.setVisibility(View.GONE);
				save.setVisibility(View.GONE);
				editIsExist = false;
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens the exit confirmation instead of the default handling.
		case KeyEvent.KEYCODE_BACK:
			NewDialog();
			break;
		default:
			super.onKeyDown(keyCode, event);
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Shared by Back and menu item 3. OK finishes the activity, whose onDestroy then stops the
	 * thread and the service; Cancel only dismisses.
	 */
	void NewDialog() {
		new AlertDialog.Builder(this).setMessage("你确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MagicClothes.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	 /**
	  * Blinks the eye until onDestroy interrupts it. Odd ticks wait 1000 ms and even ticks wait
	  * 200 ms, so the eye stays in one state for about a second and in the other for about 0.2 s.
	  */
	 class MyThread extends Thread {
		
		@Override
		public void run() {
				// Example: tick 1 waits 1000 ms then sends 1, hiding the eye; tick 2 waits 200 ms
				// then sends 2, showing it again for the next 1000 ms wait.
				while (true) {
					tick = ++counter;
					if (tick % 2 != 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
						// Posting through the Handler moves the eye change onto the main thread,
						// the only thread that may touch views.
						handler.post(myRunnable);
					} else {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
						handler.post(myRunnable);
					}
				}
		}
	}
	
	  /**
	   * Shared blink count, incremented by MyThread and reset by the Handler.
	   */
	  int counter=0;  
	  /**
	   * Created on the main thread while the activity is constructed, so handleMessage runs there.
	   */
	  Handler handler=new Handler()
	  {  
	    public void handleMessage(Message msg)  
	    {  
	      // An even what value shows the eye, an odd one hides it.
	      if(msg.what%2==0)  
	      {  
	    	  eye.setVisibility(ImageView.VISIBLE);  
	      }
	      else  
	      {
	        eye.setVisibility(ImageView.INVISIBLE); 
	      }  
	      if(counter==100)  
	        counter=0;
	    }
	};  
	  
	  Runnable myRunnable=new Runnable()  
	  {  
	    public void run()  
	    {
	      // Reads tick when it runs on the main thread and sends it as the message's what value.
	      handler.sendEmptyMessage(tick);  
	    }  
	  };  

}
