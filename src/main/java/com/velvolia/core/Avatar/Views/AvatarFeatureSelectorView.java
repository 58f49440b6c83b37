/*
 * Shows the avatar shape choices for one category at a time in a gallery and sets up a companion
 * color gallery for the same category. Each pick is written into the PortraitMaker singleton and
 * the preview is redrawn. onCategorySelected calls a per-category setter, which fills this gallery
 * with one item per shape id and restores the stored shape index. The setter then installs a
 * listener that writes picked positions back, and either loads a palette with its own listener
 * into the color gallery or empties it. Both galleries are shared by all categories, so each
 * setter replaces the previous category's listeners. The color gallery must be injected before the
 * first category is shown, while the preview ImageView and the sex callback view are optional.
 */
package com.velvolia.core.Avatar.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Color;
import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Feature;
import com.velvolia.core.Avatar.Adapters.ListAdapters.ListAdapter_Avatar_Feature;
import com.velvolia.core.Avatar.Gallery.AvatarGallery;
import com.velvolia.core.Avatar.Gallery.AvatarGalleryAdapterView;
import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.sven_avatar.R;

import java.util.ArrayList;

/**
 * Subclasses AvatarGallery, so the setAdapter, setSelection and setOnItemSelectedListener calls
 * below act on this view itself. The chosen shapes and colors are kept in PortraitMaker rather
 * than in this view.
 */
public class AvatarFeatureSelectorView extends AvatarGallery {

    /**
     * Tag for the error logged when onCategorySelected receives a category with no matching case;
     * it is the fully qualified class name.
     */
    private static final String LOG_TAG = AvatarFeatureSelectorView.class
            .getName();

    /**
     * Context saved by the constructor and passed to every ListAdapter_Avatar_Feature built for
     * the shape galleries.
     */
    private Context mContext;

    /**
     * Preview target for updateImage. While it is null, picks still change PortraitMaker but
     * nothing is redrawn.
     */
    private ImageView mAvatarImageView;

    /**
     * Color gallery shared by all categories. Every category setter either refills it with a
     * palette and a listener or empties it, and none of these paths checks it for null.
     * setColorCallback must therefore run before the first onCategorySelected.
     */
    private AvatarColorSelectorView mColorSelector;

    /**
     * Told the new male flag after each sex pick; optional, because the sex listener skips it
     * while it is null.
     */
    private AvatarCategorySelectorView sexChangedCallbackView;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> sex_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature sex_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> facial_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature facial_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> ear_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature ear_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> eyes_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature eyes_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> eyebrows_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature eyebrows_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> nose_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature nose_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> mouth_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature mouth_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> shortHair_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature shortHair_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> longHair_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature longHair_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> mustache_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature mustache_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> sideburn_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature sideburn_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> scar_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature scar_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> clothes_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature clothes_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> details_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature details_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> lines_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature lines_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> glasses_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature glasses_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> hat_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature hat_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> earrings_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature earrings_shapes_adapter;

    // Feature Lists for Adapter
    ArrayList<Avatar_Feature> background_shapes;
    // Adapters for Features
    ListAdapter_Avatar_Feature background_shapes_adapter;

    /**
     * Constructor used when the view is inflated from a layout. It only records the context, so
     * the gallery stays empty until onCategorySelected installs an adapter.
     */
    public AvatarFeatureSelectorView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        // Kept for the adapters built later, because AvatarGallery's own context is not read here.
        mContext = context;
    }

    /**
     * Registers the view to be told about sex changes. A later call replaces the earlier view, and
     * passing null turns the notice off.
     */
    public void setOnSexChangedCallback(
            final AvatarCategorySelectorView callbackView) {
        sexChangedCallbackView = callbackView;
    }

    // Shows the shapes (and colors) of the chosen category
    public void onCategorySelected(final PortraitMaker.ColorArea choice) {
        // Each handled case swaps the adapter, selection and listeners of this gallery and of the
        // color gallery for those of the chosen category. Any value without a case only logs an
        // error and leaves both galleries as they were.
        switch (choice) {
            case sex:
                // Sex has shapes but no colors, so this path empties the color gallery.
                setSexShapes();
                break;
            case facial_shape:
                // Face and ears below both use the skin tone palette and share one color index.
                setFacialShapes();
                break;
            case ears:
                setEarShapes();
                break;
            case eyes:
                setEyesShapes();
                break;
            case nose:
                setNoseShapes();
                break;
            case mouth:
                setMouthShapes();
                break;
            case eyebrows:
                setEyebrowsShapes();
                break;
            case sideburns:
                setSideburnShapes();
                break;
            // The beard category is served by the mustache shapes and the mustache color fields.
            case beard:
                setMustacheShapes();
                break;
            case scars:
                setScarShapes();
                break;
            case short_hair:
                setShortHairShapes();
                break;
            case long_hair:
                setLongHairShapes();
                break;
            case lines:
                setLinesShapes();
                break;
            case clothes_basic:
                setClothesShapes();
                break;
            case details:
                setDetailsShapes();
                break;
            case glasses:
                setGlassesShapes();
                break;
            case necklace:
                break;
            case earings:
                setEarringShapes();
                break;
            case backgrounds:
                setBackgroundsShapes();
                break;
            case hats:
                setHatsShapes();
                break;
            case make_up:
                break;
            default:
                // Logging keeps an unexpected category from throwing; the user still sees the
                // previous category's gallery.
                Log.e(LOG_TAG, "something not implemented");

            }
        }
    

    /**
     * Sets the preview that updateImage redraws. It may stay unset, because updateImage checks it
     * for null before use.
     */
    public void setImageViewCallback(final ImageView imageView) {
        mAvatarImageView = imageView;
    }

    /**
     * Sets the color gallery that every category setter refills or empties; it is required before
     * any category is shown.
     */
    public void setColorCallback(final AvatarColorSelectorView colorSelector) {
        mColorSelector = colorSelector;
    }

    // After every change this method generates the bitmap and
    // sets it as image bitmap for the ImageView
    private void updateImage() {
        // The null check lets picks still update PortraitMaker when no preview view has been
        // registered.
        if (mAvatarImageView != null) {
            final PortraitMaker pm = PortraitMaker.getInstance();
            // Asks the singleton for a bitmap of its current state after each change; a single
            // method serves every category.
            final Bitmap bmap = pm.getPortraitWithSave();
            // Replaces the displayed image with the new bitmap, so the preview follows each shape
            // or color pick at once.
            mAvatarImageView.setImageBitmap(bmap);
        }
    }

    // Makes Features from given IDs, creates an Adapter from the Features and sets it as the adapter for the
    // AvatarGallery Framework
    private void makeFeaturesFromIDsCreateAdapterAndSetIt(
            final int feat[], final ArrayList<Avatar_Feature> feature_list,
            ListAdapter_Avatar_Feature adapter) {
        // When no adapter is passed in, one Avatar_Feature is built per id, in array order, so
        // gallery position i shows feat[i]. For a three-id array, the gallery gets three items,
        // and picking the last one reaches the category listener as position 2, the index of
        // feat[2].
        if (adapter == null) {
                // generate list
                final ArrayList<Avatar_Feature> newFeatureList = new ArrayList<Avatar_Feature>();
                // An empty id array yields an empty list and so an empty gallery. A null array
                // would throw here.
                for (int i = 0; i < feat.length; i++) {
                    newFeatureList.add(new Avatar_Feature(feat[i]));
                }
                // Each item is laid out with adapter_avatar_feature and the context saved by the
                // constructor.
                adapter = new ListAdapter_Avatar_Feature(mContext,
                        R.layout.adapter_avatar_feature, newFeatureList);
        }
        // Replaces whatever the previous category showed. Callers set the adapter before
        // setSelection, because the stored index refers to this new list.
        setAdapter(adapter);
    }

    /**
     * Used by the six categories without a color choice: sex, nose, scars, details, lines and
     * earrings.
     */
    private void setEmptyColorSelector() {
        // An empty list removes the swatches left over from the previous colored category.
        final ArrayList<Avatar_Color> colors = new ArrayList<Avatar_Color>();
        mColorSelector.setColors(colors);
        // Clearing the listener stops a stray color event from writing into the color index of the
        // category shown before.
        mColorSelector.setOnItemSelectedListener(null);
    }

    /**
     * Face and ears are the only categories that load FACE_COLORS; a swatch position there is an
     * index into that array.
     */
    private void setFaceColorSelector() {
        // setColors leaves the old listener in place, so the callers install a new one right
        // after.
        setColors(Avatar_Color_Definitions_Interface.FACE_COLORS);
    }

        /**
         * Eleven helpers from here on all load GENERAL_PALETTE, so a given swatch position means
         * the same color in clothes, eyes, eyebrows, both hair types, mouth, mustache, sideburns,
         * hats, glasses and background.
         */
        private void setClothesColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setEyeColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setEyebrowColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setShortHairColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setLongHairColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setMouthColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setMustacheColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setSideburnColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setHatsColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setGlassesColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }
    
        private void setBackgroundColorSelector() {
            setColors(Avatar_Color_Definitions_Interface.GENERAL_PALETTE);
        }

    /**
     * Shows the sex choices. A pick goes through PortraitMaker.setSex, and the registered category
     * view is then told the new male flag.
     */
    private void setSexShapes() {

        // The ids come from the sex part of the singleton, and a picked position is passed to
        // pm.setSex rather than to a setShapeIndex on the part.
        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().sex.getShapesForFeatureList(),
                sex_shapes, sex_shapes_adapter);

        final PortraitMaker pm = PortraitMaker.getInstance();
        // The gallery starts on the stored shape index, so reopening the category shows the
        // current choice. The index must lie within the list just set.
        final int initialSelection = pm.sex.shapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // The singleton is fetched again at each event instead of being captured, so the
                // listener reads whatever state PortraitMaker has when the pick happens.
                final PortraitMaker pm = PortraitMaker.getInstance();
                // setSex is called on PortraitMaker itself, unlike the other categories, which
                // call setShapeIndex on their part.
                pm.setSex(position);
                updateImage();
                // The callback runs after setSex and the redraw, so the isMale value it reads is
                // already the new one.
                if (sexChangedCallbackView != null) {
                    sexChangedCallbackView.onSexChanged(pm.sex.isMale);
                }
            }

            // A gallery with nothing selected leaves the stored sex unchanged.
            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        // Installing this listener replaces the one left by the previously shown category, so only
        // sex picks are handled from now on.
        setOnItemSelectedListener(is);

        // Clears both the swatches and the color listener left by a colored category.
        setEmptyColorSelector();

        // Redraws once on entry, so the preview matches the stored state even before any pick.
        updateImage();
    }

    /**
     * Shows face shapes together with skin tone colors. The color is stored through
     * PortraitMaker.setFaceColorIndex and read back as face.skintoneIndex.
     */
    private void setFacialShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().face.getShapesForFeatureList(),
                facial_shapes, facial_shapes_adapter);

        // faceShapeIndex is the face part's stored shape. Selecting it keeps the gallery aligned
        // with PortraitMaker when the category opens.
        final int initialSelection = PortraitMaker.getInstance().face.faceShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                // The gallery position is stored as the face shape index, which is the position in
                // the id list built above.
                pm.face.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // FACE_COLORS is loaded before the selection below, because skintoneIndex points into this
        // palette.
        setFaceColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // The face color is set on PortraitMaker itself rather than on the face part.
                PortraitMaker.getInstance().setFaceColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        // This listener replaces the previous category's color listener, so color picks now change
        // the skin tone.
        mColorSelector.setOnItemSelectedListener(cs);

        // This call must follow setColors. Selecting earlier would index the previous category's
        // palette, which can differ in length, for example GENERAL_PALETTE against FACE_COLORS.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().face.skintoneIndex);

        updateImage();
    }

    /**
     * Shows ear shapes. The ears have no color of their own and edit the face's skin tone instead.
     */
    private void setEarShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().ears.getShapesForFeatureList(),
                ear_shapes, ear_shapes_adapter);

        // earShapeIndex restores the ears' stored shape in the new gallery.
        final int initialSelection = PortraitMaker.getInstance().ears.earShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                // Only the ear shape is changed here; the face shape stays as it was.
                pm.ears.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Ears load the face palette, so swatch positions match those in the face category.
        setFaceColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Ear color picks write the face's color index. A tone chosen here therefore also
                // shows in the face category, because both read skintoneIndex.
                PortraitMaker.getInstance().setFaceColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // The selection is restored from the face's skin tone, not from an ear field.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().face.skintoneIndex);

        updateImage();
    }

    /**
     * Shows clothes shapes and general palette colors, both stored on the clothes part.
     */
    private void setClothesShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().clothes.getShapesForFeatureList(),
                clothes_shapes, clothes_shapes_adapter);

        // clothesShapeIndex restores the stored clothes shape.
        final int initialSelection = PortraitMaker.getInstance().clothes.clothesShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.clothes.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which clothesColorIndex points.
        setClothesColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Unlike the face, the color goes to the part's own setColorIndex and is read back
                // from clothesColorIndex.
                PortraitMaker.getInstance().clothes.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // The selection is placed after the palette and listener are set, so it indexes the
        // clothes palette.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().clothes.clothesColorIndex);

        updateImage();
    }

    /**
     * Shows eye shapes and eye colors, both stored on the eyes part.
     */
    private void setEyesShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().eyes.getShapesForFeatureList(),
                eyes_shapes, eyes_shapes_adapter);

        // eyesShapeIndex restores the stored eye shape.
        final int initialSelection = PortraitMaker.getInstance().eyes.eyesShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                // The position maps to the eye id at the same index in the list built above.
                pm.eyes.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which eyesColorIndex points.
        setEyeColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Eye color picks write only the eyes part, so other categories keep their colors
                // even though they share the palette.
                PortraitMaker.getInstance().eyes.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored eye color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().eyes.eyesColorIndex);

        updateImage();
    }

    /**
     * Shows eyebrow shapes and colors, both stored on the eyebrows part.
     */
    private void setEyebrowsShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().eyebrows.getShapesForFeatureList(),
                eyebrows_shapes, eyebrows_shapes_adapter);

        // eyebrowsShapeIndex restores the stored eyebrow shape.
        final int initialSelection = PortraitMaker.getInstance().eyebrows.eyebrowsShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.eyebrows.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which eyebrowsColorIndex points.
        setEyebrowColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Eyebrow color is kept apart from hair color; each is stored on its own part.
                PortraitMaker.getInstance().eyebrows.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored eyebrow color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().eyebrows.eyebrowsColorIndex);

        updateImage();
    }

    /**
     * Shows short hair shapes and colors, stored on the shorthair part, which is separate from
     * longhair.
     */
    private void setShortHairShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().shorthair.getShapesForFeatureList(),
                shortHair_shapes, shortHair_shapes_adapter);

        // shortHairShapeIndex restores the stored short hair shape.
        final int initialSelection = PortraitMaker.getInstance().shorthair.shortHairShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.shorthair.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which shortHairColorIndex points.
        setShortHairColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Only the short hair color changes here; long hair keeps its own color index.
                PortraitMaker.getInstance().shorthair.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored short hair color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().shorthair.shortHairColorIndex);

        updateImage();
    }

    /**
     * Shows long hair shapes and colors, stored on the longhair part.
     */
    private void setLongHairShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().longhair.getShapesForFeatureList(),
                longHair_shapes, longHair_shapes_adapter);

        // longHairShapeIndex restores the stored long hair shape.
        final int initialSelection = PortraitMaker.getInstance().longhair.longHairShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.longhair.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which longHairColorIndex points.
        setLongHairColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Only the long hair color changes here; short hair keeps its own color index.
                PortraitMaker.getInstance().longhair.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored long hair color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().longhair.longHairColorIndex);

        updateImage();
    }

    /**
     * Shows nose shapes only. The nose has no color choice, so the color gallery is emptied.
     */
    private void setNoseShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().nose.getShapesForFeatureList(),
                nose_shapes, nose_shapes_adapter);

        // noseShapeIndex restores the stored nose shape.
        final int initialSelection = PortraitMaker.getInstance().nose.noseShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                // The position maps to the nose id at the same index in the list built above.
                pm.nose.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Removes the previous category's swatches and color listener, so color events cannot
        // change another part while the nose is shown.
        setEmptyColorSelector();

        updateImage();
    }

    /**
     * Shows mouth shapes and colors, both stored on the mouth part.
     */
    private void setMouthShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().mouth.getShapesForFeatureList(),
                mouth_shapes, mouth_shapes_adapter);

        // mouthShapeIndex restores the stored mouth shape.
        final int initialSelection = PortraitMaker.getInstance().mouth.mouthShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.mouth.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which mouthColorIndex points.
        setMouthColorSelector(); // on color selection
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Mouth color is stored on the mouth part alone.
                PortraitMaker.getInstance().mouth.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored mouth color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().mouth.mouthColorIndex);

        updateImage();
    }

    /**
     * Shows sideburn shapes and colors, both stored on the sideburns part.
     */
    private void setSideburnShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().sideburns
                        .getShapesForFeatureList(), sideburn_shapes,
                sideburn_shapes_adapter);

        // sideburnShapeIndex restores the stored sideburn shape.
        final int initialSelection = PortraitMaker.getInstance().sideburns.sideburnShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.sideburns.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which sideburnColorIndex points.
        setSideburnColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Sideburn color is stored apart from the hair and mustache colors.
                PortraitMaker.getInstance().sideburns.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored sideburn color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().sideburns.sideburnColorIndex);

        updateImage();
    }

    /**
     * Shows mustache shapes and colors; onCategorySelected reaches this method for the beard
     * category.
     */
    private void setMustacheShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().mustache
                        .getShapesForFeatureList(), mustache_shapes,
                mustache_shapes_adapter);

        // mustacheShapeIndex restores the stored mustache shape.
        final int initialSelection = PortraitMaker.getInstance().mustache.mustacheShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.mustache.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which mustacheColorIndex points.
        setMustacheColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Mustache color is stored on the mustache part alone.
                PortraitMaker.getInstance().mustache.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored mustache color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().mustache.mustacheColorIndex);

        updateImage();
    }

    /**
     * Shows scar shapes only. Scars have no color choice, so the color gallery is emptied.
     */
    private void setScarShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().scars.getShapesForFeatureList(),
                scar_shapes, scar_shapes_adapter);

        // scarShapeIndex restores the stored scar shape.
        final int initialSelection = PortraitMaker.getInstance().scars.scarShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.scars.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Drops the previous category's swatches and color listener before redrawing.
        setEmptyColorSelector();
        updateImage();
    }

    /**
     * Shows detail shapes only. Details have no color choice, so the color gallery is emptied.
     */
    private void setDetailsShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().details.getShapesForFeatureList(),
                details_shapes, details_shapes_adapter);

        // detailsShapeIndex restores the stored detail shape.
        final int initialSelection = PortraitMaker.getInstance().details.detailsShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.details.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Drops the previous category's swatches and color listener before redrawing.
        setEmptyColorSelector();
        updateImage();
    }

    /**
     * Shows line shapes only. Lines have no color choice, so the color gallery is emptied.
     */
    private void setLinesShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().lines.getShapesForFeatureList(),
                lines_shapes, lines_shapes_adapter);

        // linesShapeIndex restores the stored line shape.
        final int initialSelection = PortraitMaker.getInstance().lines.linesShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.lines.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Drops the previous category's swatches and color listener before redrawing.
        setEmptyColorSelector();
        updateImage();
    }
    
    /**
     * Shows hat shapes and colors, both stored on the hats part.
     */
    private void setHatsShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().hats.getShapesForFeatureList(),
                hat_shapes, hat_shapes_adapter);

        // hatsShapeIndex restores the stored hat shape.
        final int initialSelection = PortraitMaker.getInstance().hats.hatsShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.hats.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which hatsColorIndex points.
        setHatsColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Hat color is stored on the hats part alone.
                PortraitMaker.getInstance().hats.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored hat color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().hats.hatsColorIndex);

        updateImage();
    }
    
    /**
     * Shows glasses shapes and colors, both stored on the glasses part.
     */
    private void setGlassesShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().glasses.getShapesForFeatureList(),
                glasses_shapes, glasses_shapes_adapter);

        // glassesShapeIndex restores the stored glasses shape.
        final int initialSelection = PortraitMaker.getInstance().glasses.glassesShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.glasses.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which glassesColorIndex points.
        setGlassesColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Glasses color is stored on the glasses part alone.
                PortraitMaker.getInstance().glasses.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored glasses color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().glasses.glassesColorIndex);

        updateImage();
    }
    
    /**
     * Shows earring shapes only. Earrings have no color choice here, so the color gallery is
     * emptied.
     */
    private void setEarringShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().earrings.getShapesForFeatureList(),
                earrings_shapes, earrings_shapes_adapter);

        // earringsShapeIndex restores the stored earring shape.
        final int initialSelection = PortraitMaker.getInstance().earrings.earringsShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.earrings.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Drops the previous category's swatches and color listener before redrawing.
        setEmptyColorSelector();
        updateImage();
    }
    
    /**
     * Shows background shapes and colors, both stored on the background part.
     */
    private void setBackgroundsShapes() {

        makeFeaturesFromIDsCreateAdapterAndSetIt(
                PortraitMaker.getInstance().background.getShapesForFeatureList(),
                background_shapes, background_shapes_adapter);

        // backgroundShapeIndex restores the stored background shape.
        final int initialSelection = PortraitMaker.getInstance().background.backgroundShapeIndex;
        setSelection(initialSelection);

        // on feature selection
        final AvatarGalleryAdapterView.OnItemSelectedListener is = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                final PortraitMaker pm = PortraitMaker.getInstance();
                pm.background.setShapeIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        setOnItemSelectedListener(is);

        // Loads GENERAL_PALETTE, into which backgroundColorIndex points.
        setBackgroundColorSelector();
        final AvatarGalleryAdapterView.OnItemSelectedListener cs = new AvatarGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AvatarGalleryAdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Background color is stored on the background part alone.
                PortraitMaker.getInstance().background.setColorIndex(position);
                updateImage();
            }

            @Override
            public void onNothingSelected(
                    final AvatarGalleryAdapterView<?> parent) {
                // left empty on purpose
            }
        };
        mColorSelector.setOnItemSelectedListener(cs);

        // Restores the stored background color after the palette is in place.
        mColorSelector
                .setSelection(PortraitMaker.getInstance().background.backgroundColorIndex);

        updateImage();
    }

    // Wraps the given color values in Avatar_Color items and hands them to the color selector
    private void setColors(int[] cols) {

        // Builds a new list on each call, one Avatar_Color per value in array order, so swatch
        // position i shows cols[i]. With a three-value palette, a pick at position 1 reaches the
        // caller's color listener as 1, the index of cols[1].
        final ArrayList<Avatar_Color> colors = new ArrayList<Avatar_Color>();
        for (int i = 0; i < cols.length; i++) {
            colors.add(new Avatar_Color(cols[i]));
        }
        // Only the swatches are replaced; the color listener stays whatever it was until the
        // caller installs the one for the new category.
        mColorSelector.setColors(colors);
    }

}
