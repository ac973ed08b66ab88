/*
 * Drives MagicClothes under Robolectric through its own listeners and menu. Each test sets up a
 * fresh activity, taps views by id or picks menu items by number, then drains the main looper so
 * posted work runs before asserting. Drawables are identified by the resource id Robolectric
 * recorded when it inflated them. Several checks rely on a thumbnail's id being one above its
 * full-size image. The helpers share the controller and activity fields, and tearDown destroys the
 * activity only if a test has not done so already.
 */
package com.dramedex.MagicClothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** What the dress-up screen does, each run as a user would on MagicClothes as FirstActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class MagicClothesTest {

	private ActivityController<MagicClothes> controller;
	private MagicClothes activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MagicClothes.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Destroying here also stops MyService and the blink thread in every test that leaves the
		// screen open.
		if (!activity.isDestroyed()) {
			controller.destroy();
		}
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void click(int... ids) {
		for (int id : ids) {
			view(id).performClick();
		}
		// The looper is idled once after all the taps, so whatever they posted runs before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int resId(Drawable drawable) {
		// The shadow records which resource a drawable was inflated from; a drawable made any
		// other way gives no usable id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private void assertVisibility(int visibility, int... ids) {
		for (int id : ids) {
			// The entry name is the assertion message, so a failure reports the view's name rather
			// than a bare number.
			assertEquals(activity.getResources().getResourceEntryName(id), visibility, view(id).getVisibility());
		}
	}

	private void select(int itemId) {
		// A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, so items are found
		// by the ids that method assigns (1 to 4 here).
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the strip, taps a category and then a row of its list, as a user dresses the figure. */
	private ListView dress(int category, int row) {
		// The button toggles the strip, so it is tapped only when the strip is closed; tapping it
		// while open would close it.
		if (view(R.id.linimage).getVisibility() != View.VISIBLE) {
			click(R.id.button);
		}
		click(category);
		ListView list = (ListView) view(R.id.listView);
		// getView builds a detached row, but its click listener is what dresses the figure, so the
		// row need not be on screen.
		list.getAdapter().getView(row, null, list).findViewById(R.id.imageListView).performClick();
		return list;
	}

	private void finished() {
		// The first tap opens the strip and the second closes it. The finish button is only
		// visible once the strip is closed, so the order matters.
		click(R.id.button, R.id.button, R.id.finishButton);
	}

	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void musicPlaysInALoopUntilTheScreenIsLeft() {
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(MyService.class.getName(), className(started));
		// MediaPlayer.create with a raw id opens an android.resource URI built from package and
		// id. The shadow must have media info for that exact source, so it is registered before
		// the service is created.
		DataSource sound = DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.sound_bg);
		// MediaInfo(500, 0) gives a 500 ms track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(500, 0));
		// Starting once with flags 0 and startId 1 runs onStart, which begins playback.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		MediaPlayer player = service.get().player;
		ShadowMediaPlayer shadowPlayer = Shadow.extract(player);
		assertEquals(sound, shadowPlayer.getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		service.destroy();
		// END is the state after release, which onDestroy reaches by calling stop and then
		// release.
		assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());

		finished();
		controller.pause().stop().destroy();
		assertEquals(MyService.class.getName(), className(shadowOf(activity).getNextStoppedService()));
	}

	@Test
	public void soundButtonStopsAndRestartsTheMusic() {
		// Drains the start made during setup, so later checks see only new starts.
		shadowOf(activity).getNextStartedService();
		ImageButton sound = (ImageButton) view(R.id.sound);
		click(R.id.sound);
		assertEquals(MyService.class.getName(), className(shadowOf(activity).getNextStoppedService()));
		assertEquals(R.drawable.main_menu_sound_off, resId(sound.getDrawable()));
		controller.pause().stop().restart().resume();
		// Coming back to the screen while muted must not restart the music.
		assertEquals(null, shadowOf(activity).getNextStartedService());
		click(R.id.sound);
		assertEquals(MyService.class.getName(), className(shadowOf(activity).getNextStartedService()));
		assertEquals(R.drawable.main_menu_sound_on, resId(sound.getDrawable()));
	}

	@Test
	public void stripOpensAndClosesWithTheList() {
		click(R.id.button);
		assertVisibility(View.VISIBLE, R.id.linimage);
		assertEquals(250, view(R.id.frameLayout).getLayoutParams().width);
		assertEquals(R.drawable.menu_exit_left, resId(view(R.id.button).getBackground()));
		// Choosing a category shows the list; closing the strip then hides both the strip and the
		// list.
		click(R.id.myFair, R.id.button);
		assertVisibility(View.GONE, R.id.linimage, R.id.listView);
		assertVisibility(View.VISIBLE, R.id.finishButton);
		assertEquals(R.drawable.menu_exit, resId(view(R.id.button).getBackground()));
	}

	@Test
	public void eachCategoryListsItsThumbnailsAndARowDressesTheFigure() {
		int[][] cases = { // category, rows, row tapped, its thumbnail, the view dressed
				{ R.id.myFair, 4, 1, R.drawable.fairdd, R.id.fair },
				{ R.id.myShirt, 4, 3, R.drawable.shirtdd, R.id.shirt },
				{ R.id.myClothes, 5, 4, R.drawable.clothee, R.id.cloth },
				{ R.id.myShoot, 5, 0, R.drawable.shoesaa, R.id.shoot } };
		for (int[] c : cases) {
			// dress opens the strip only on the first case; the later cases reuse the open strip.
			ListView list = dress(c[0], c[2]);
			assertVisibility(View.VISIBLE, R.id.listView);
			ListAdapter adapter = list.getAdapter();
			assertEquals(c[1], adapter.getCount());
			View row = adapter.getView(c[2], null, list).findViewById(R.id.imageListView);
			assertEquals(c[3], resId(row.getBackground()));
			// The dressed view shows the id one below the thumbnail, an order RTest guards. For
			// example, shoe row 0 shows shoesaa's id minus one.
			assertEquals(c[3] - 1, resId(((ImageView) view(c[4])).getDrawable()));
		}
	}

	@Test
	public void bgCyclesTheBackground() {
		// Four taps return to the first background, so the cycle is three backgrounds long.
		for (int bg : new int[] { R.drawable.background, R.drawable.sky_love, R.drawable.di_love, R.drawable.background }) {
			click(R.id.bg);
			assertEquals(bg, resId(view(R.id.myLinear).getBackground()));
		}
	}

	@Test
	public void finishShowsTheResultAndEditOrMenuItemFourReturns() {
		int[] editing = { R.id.bg, R.id.sound, R.id.button };
		int[] result = { R.id.edit, R.id.picture, R.id.save };
		finished();
		assertVisibility(View.GONE, editing);
		assertVisibility(View.GONE, R.id.finishButton);
		assertVisibility(View.VISIBLE, result);
		click(R.id.edit);
		assertVisibility(View.VISIBLE, editing);
		assertVisibility(View.GONE, result);
		finished();
		// Menu item 4 must undo the finished state just as the edit button does.
		select(4);
		assertVisibility(View.VISIBLE, editing);
		assertVisibility(View.GONE, result);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureSetsTheWholeDressedFigureAsWallpaper() {
		dress(R.id.myShoot, 0);
		finished();
		click(R.id.picture);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		Bitmap shoes = BitmapFactory.decodeResource(activity.getResources(), R.drawable.shoesa);
		assertEquals(shoes.getHeight(), wallpaper.getHeight());
		// A height equal to the shoe image, plus a matching pixel inside it, shows the whole
		// dressed figure became the wallpaper.
		assertEquals(shoes.getPixel(120, 360), wallpaper.getPixel(120, 360));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveWritesTheDressedFigureOnlyToMountedStorage() {
		dress(R.id.myFair, 0);
		finished();
		File file = new File(Environment.getExternalStorageDirectory(), "magicCloth1.png");
		click(R.id.save);
		// External storage is not mounted by default here, so the first save only warns and writes
		// nothing.
		assertEquals("对不起，你没有存储卡！！！", ShadowToast.getTextOfLatestToast());
		assertFalse(file.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.save);
		assertEquals("存储成功位置为：\n" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		Bitmap hair = BitmapFactory.decodeResource(activity.getResources(), R.drawable.faira);
		Drawable person = ((ImageView) view(R.id.person)).getDrawable();
		// The saved image has the person drawable's size, and a hair pixel shows that hair row 0
		// (faira) was drawn over it.
		assertEquals(person.getIntrinsicWidth(), saved.getWidth());
		assertEquals(person.getIntrinsicHeight(), saved.getHeight());
		assertEquals(hair.getPixel(120, 20), saved.getPixel(120, 20));
	}

	@Test
	public void aboutAndHelpFromTheMenu() {
		select(1);
		Intent about = shadowOf(activity).getNextStartedActivity();
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about layout's first child under the content root is expected to be the app-name
		// text.
		TextView name = (TextView) aboutActivity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), name.getText().toString());

		select(2);
		assertEquals("点击你喜欢的衣服即可！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void exitAsksFromTheMenuAndTheBackKey() {
		select(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// Cancelling the exit dialog leaves the screen open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// The back key raises the same confirmation as menu item 3.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eyeBlinksUntilTheScreenIsDestroyed() throws InterruptedException {
		// The helper polls up to 60 times at 50 ms, about three seconds, idling the looper so
		// changes posted by the blink thread apply.
		waitForEye(View.INVISIBLE);
		waitForEye(View.VISIBLE);
		controller.destroy();
		// Waits up to two seconds for the thread, which must end once the activity is destroyed.
		activity.blinkThread.join(2000);
		assertFalse(activity.blinkThread.isAlive());
	}

	private void waitForEye(int visibility) throws InterruptedException {
		for (int i = 0; i < 60 && view(R.id.eye).getVisibility() != visibility; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertVisibility(visibility, R.id.eye);
	}
}
