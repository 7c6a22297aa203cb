/*
 * Round-trips a list of images through an Intent extra written to and read back from a Parcel, and
 * checks that both URLs of each image come out in order.
 */
package com.ellerio.xiaokanban.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageParcelTest {

    @Test
    public void imagesSurviveTheIntentExtraThatOpensTheViewer() {
        ArrayList<Image> images = new ArrayList<>();
        // Each ItemBuilder result is added to an ArrayList of Image, so these items are Image
        // values.
        images.add(new ItemBuilder().setId(11L).setHash("h1").setThumbnailUrl("http://s/t1.jpg")
                .setUrl("http://s/1.jpg").setSize(10L).setCreateTime(5L).build());
        images.add(new ItemBuilder().setId(12L).setHash("h2").setThumbnailUrl("http://s/t2.jpg")
                .setUrl("http://s/2.jpg").setSize(20L).setCreateTime(6L).build());
        Intent intent = new Intent().putExtra("images", images);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position must go back to 0 before the Intent can be read from what was just written.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // The extras class loader must be set before the Image objects can be read out of the
        // extras.
        read.setExtrasClassLoader(Image.class.getClassLoader());
        parcel.recycle();

        ArrayList<Image> back = read.getParcelableArrayListExtra("images");
        assertEquals(2, back.size());
        // getImageUrl and getUrl both return the full-size URL given to setUrl.
        assertEquals("http://s/1.jpg", back.get(0).getImageUrl());
        assertEquals("http://s/t1.jpg", back.get(0).getThumbnailUrl());
        assertEquals("http://s/2.jpg", back.get(1).getUrl());
        assertEquals("http://s/t2.jpg", back.get(1).getThumbnailUrl());
    }
}
