/*
 * Reflects over the public fields of six R classes. For each id it checks that the packaged
 * resources give back the same entry name and type name, so any change to the ids or their order
 * fails here.
 */
package com.dramedex.MagicClothes;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources keep the ids of the committed R.java, on which "thumbnail id - 1" rests. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void everyResourceHasItsIdInR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : new Class<?>[] { R.anim.class, R.drawable.class, R.id.class, R.layout.class,
				R.raw.class, R.string.class }) {
			for (Field field : type.getFields()) {
				// Skipping by name is the only exception; every other field must resolve.
				if (field.getName().equals("adLayout")) {
					continue; // the ad view is not part of the app
				}
				// Static fields are read with a null receiver.
				int id = field.getInt(null);
				assertEquals(field.getName(), res.getResourceEntryName(id));
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
			}
		}
	}
}
