/*
 * Shows one image file full-screen in a zoomable view, loaded from the asset store whose id is
 * passed in the fragment arguments. newInstance packs the store id and filename into arguments,
 * and onCreate reads them back and resolves the AssetsManager. On every resume and every handled
 * configuration change, setImage fetches the image through the Fresco pipeline, copies the decoded
 * bitmap and posts it to the view on the UI thread. Orientation is forced when the fragment
 * attaches and reset when it detaches, and the close button navigates back.
 */
package com.cylelix.lom.players.image;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.AbstractFragment;
import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class GalleryFragment extends AbstractFragment {

    @BindView(R.id.root) FrameLayout rootLayout;
    @BindView(R.id.image) ImageViewTouch imageView;
    @BindView(R.id.close_button) ImageButton closeButton;

    /**
     * Keys shared by newInstance, which writes them, and onCreate, which reads them, so both sides
     * must use the same constants.
     */
    private static final String ARG_FILE                = "arg_file";
    private static final String ARG_ASSETS_MANAGER_ID  = "arg_assets_manager_id";

    private String file;
    private AssetsManager assetsManager;


    /**
     * Values go into the argument Bundle rather than fields so that they survive the framework
     * recreating the fragment, which restores arguments but not fields.
     */
    public static GalleryFragment newInstance(String assetsManagerId, String filename) {

        Bundle args = new Bundle();
        args.putString(ARG_FILE, filename);
        args.putString(ARG_ASSETS_MANAGER_ID, assetsManagerId);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, file and assetsManager stay null.
        if( args != null ) {
            this.file = args.getString(ARG_FILE);
            this.assetsManager = AssetsManager.Companion.forID(args.getString(ARG_ASSETS_MANAGER_ID));
        }

        // A null state means a fresh creation, so a view restored after rotation or process death
        // is not tracked a second time.
        if( savedInstanceState == null ) {
            EventsTrackingManager.trackView("Gallery");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_gallery;
    }

    @Override
    public boolean allowMessageQueuePopups() {
        return false;
    }

    @Override
    protected void configureStyle() {
        DrawableUtils.tintDrawable(closeButton.getDrawable(), Color.BLACK);
    }

    //region Lifecycle Callbacks
    //region Fragment
    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);
        // Paired with resetOrientation in onDetach, so the forced orientation lasts only while
        // this fragment is attached.
        UIUtils.forceFragmentOrientationToWhatever(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is fetched again on each resume, not once per creation.
        setImage();
    }

    @Override
    public void onDetach() {
        UIUtils.resetOrientation(this);
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged(newConfig);
        // Re-applies FIT_TO_SCREEN and the bitmap when the activity handles a change such as
        // rotation itself instead of being recreated.
        setImage();
    }
    //endregion
    //endregion

    private void setImage() {
        // The display type is set before the bitmap arrives, so the new image is fitted to the
        // current screen.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        ImageRequest request = ImageRequest.fromUri(assetsManager.frescoDescriptorForFile(this.file));
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, LOMCoreApplication.get());
        // The bitmap passed to onNewResultImpl is valid only during that call, because the
        // pipeline releases the underlying reference afterwards, which is why a copy is made.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // imageView becomes null once the view binding is unbound, so results that arrive
                // after the view is gone are dropped.
                if( imageView != null ) {
                    // The copy keeps the source config and is immutable. A null result stays null,
                    // and setImageBitmap(null) clears the view.
                    final Bitmap bitmapCopy = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
                    // CallerThreadExecutor runs this callback on whatever thread delivered the
                    // result, so the view update is posted to the UI thread.
                    imageView.post(() -> {
                        // Checked again because the view can be unbound between posting and
                        // running.
                        if( imageView != null ) {
                            imageView.setImageBitmap(bitmapCopy);
                        }
                    });
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // On failure the view keeps whatever it showed before, because only a log line is
                // written.
                LogUtils.e("FUCK");
            }
        }, CallerThreadExecutor.getInstance());
    }

    @OnClick(R.id.close_button)
    public void onCloseClick() {
        NavigationUtils.INSTANCE.goBack();
    }
}
