/*
 * Builds the fixed set of photo collage layouts, each a 1080 by 1080 canvas split into rectangular
 * photo cells. createFrames resolves one frame color and one background color from resources, then
 * fills thirteen CollageLayout objects one after another. Each layout gets a normal and a selected
 * icon, the background color, the canvas size, its cells as FrameShape rectangles, and a
 * LayoutType. Cells are separated by small gaps rather than touching, so the background shows
 * between photos. Each call builds its own list and layout objects.
 */
package com.mm.main.app.collage;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;

import com.mm.main.app.view.MMImageViewTouch;
import com.mm.main.app.view.PhotoCollageView;
import com.mm.main.app.view.PhotoFrameView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CollageFrameFactory {

    /**
     * Returns thirteen layouts in TYPE_1 to TYPE_13 order; the context is used only to resolve the
     * two colors below.
     */
    public static List<PhotoCollageView.CollageLayout> createFrames(Context context) {
        List<PhotoCollageView.CollageLayout> frames = new ArrayList<>();

        // Frame and background colors both resolve to the same white resource, so whatever
        // FrameShape paints with frameColor matches the background showing in the gaps; change one
        // of these lines to make them differ.
        int frameColor = ContextCompat.getColor(context, R.color.white);
        int backgroundColor = ContextCompat.getColor(context, R.color.white);

        /*** Layout 1 ***/
        PhotoCollageView.CollageLayout layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame1);
        layout.setSelectedIconResId(R.drawable.frame1_selected);
        // Every layout uses the same background color, and it is what shows through the gaps
        // between cells.
        layout.setBackgroundColor(backgroundColor);
        // Cell rectangles below are in this 1080 by 1080 coordinate space; Rect right and bottom
        // are exclusive, so Rect(0, 0, 1080, 1080) covers exactly the canvas.
        layout.setSize(new Point(1080, 1080));
        // A single cell spans the whole canvas, so this layout has no gaps.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 1080, 1080)));
        // Each layout is tagged with a distinct LayoutType, and its number matches the layout's
        // position in the returned list.
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_1);
        frames.add(layout);

        /*** Layout 2 ***/
        layout = new PhotoCollageView.CollageLayout();
        // Icon resources follow the frameN and frameN_selected pattern for layout N, so adding a
        // layout means adding both drawables.
        layout.setIconResId(R.drawable.frame2);
        layout.setSelectedIconResId(R.drawable.frame2_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // Two stacked cells from 0 to 535 and from 545 to 1080 are each 535 tall, leaving a 10
        // pixel gap between 535 and 545; layouts 2 to 11 all use 10 pixel gaps.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 1080, 535)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 545, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_2);
        frames.add(layout);

        /*** Layout 3 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame3);
        layout.setSelectedIconResId(R.drawable.frame3_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // The same split turned vertical: two 535 wide columns with the gap between x 535 and 545.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 535, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(545, 0, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_3);
        frames.add(layout);

        /*** Layout 4 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame4);
        layout.setSelectedIconResId(R.drawable.frame4_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // A wide left cell 643 across, and a right column 1080 minus 653 = 427 wide, split into a
        // 427 tall square on top and a 643 tall cell below.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 643, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 0, 1080, 427)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 437, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_4);
        frames.add(layout);

        /*** Layout 5 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame5);
        layout.setSelectedIconResId(R.drawable.frame5_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // Layout 4 rotated: a full width cell 643 tall on top, then two 535 wide cells in the 427
        // tall strip from 653 to 1080.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 1080, 643)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 653, 535, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(545, 653, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_5);
        frames.add(layout);

        /*** Layout 6 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame6);
        layout.setSelectedIconResId(R.drawable.frame6_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // Three columns 355, 350 and 355 wide, with gaps at 355 to 365 and 715 to 725. The middle
        // column is narrower because 1080 minus two 10 pixel gaps does not divide evenly by three.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 355, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(365, 0, 715, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(725, 0, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_6);
        frames.add(layout);

        /*** Layout 7 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame7);
        layout.setSelectedIconResId(R.drawable.frame7_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // A two by two grid of 535 by 535 cells, using the 535 and 545 split on both axes.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 535, 535)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(545, 0, 1080, 535)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 545, 535, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(545, 545, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_7);
        frames.add(layout);

        /*** Layout 8 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame8);
        layout.setSelectedIconResId(R.drawable.frame8_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // A 643 wide left cell as in layout 4, with the right column split into three using
        // heights 355, 350 and 355, the same sizes as layout 6's column widths.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 643, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 0, 1080, 355)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 365, 1080, 715)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 725, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_8);
        frames.add(layout);

        /*** Layout 9 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame9);
        layout.setSelectedIconResId(R.drawable.frame9_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // Layout 8 rotated: a 643 tall top cell, with the bottom strip divided into three columns
        // at the layout 6 positions.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 1080, 643)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 653, 355, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(365, 653, 715, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(725, 653, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_9);
        frames.add(layout);

        /*** Layout 10 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame10);
        layout.setSelectedIconResId(R.drawable.frame10_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // Five cells: a top row split in half at 535 and 545, both 643 tall, above the three
        // column bottom row of layout 9.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 535, 643)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(545, 0, 1080, 643)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 653, 355, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(365, 653, 715, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(725, 653, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_10);
        frames.add(layout);

        /*** Layout 11 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame11);
        layout.setSelectedIconResId(R.drawable.frame11_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // A 643 wide left column of two 535 tall cells, beside the three cell right column of
        // layout 8.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 643, 535)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 545, 643, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 0, 1080, 355)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 365, 1080, 715)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 725, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_11);
        frames.add(layout);

        /*** Layout 12 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame12);
        layout.setSelectedIconResId(R.drawable.frame12_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // Unlike the earlier layouts, this right column's four cells use 5 pixel gaps. Their
        // heights are 265, 265, 265 and 270; the last cell takes the remainder up to 1080.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 643, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 0, 1080, 265)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 270, 1080, 535)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 540, 1080, 805)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(653, 810, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_12);
        frames.add(layout);

        /*** Layout 13 ***/
        layout = new PhotoCollageView.CollageLayout();
        layout.setIconResId(R.drawable.frame13);
        layout.setSelectedIconResId(R.drawable.frame13_selected);
        layout.setBackgroundColor(backgroundColor);
        layout.setSize(new Point(1080, 1080));
        // A bottom row of four cells with the same 5 pixel gaps, and the 265, 265, 265, 270 widths
        // of layout 12's right column.
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 0, 1080, 643)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(0, 653, 265, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(270, 653, 535, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(540, 653, 805, 1080)));
        layout.addFrameShape(new PhotoFrameView.FrameShape(MMImageViewTouch.Shape.RECTANGLE, frameColor, new Rect(810, 653, 1080, 1080)));
        layout.setLayoutType(PhotoCollageView.LayoutType.TYPE_13);
        frames.add(layout);


        // The list is created fresh on each call, so adding or removing entries affects only this
        // caller's copy.
        return frames;
    }
}
