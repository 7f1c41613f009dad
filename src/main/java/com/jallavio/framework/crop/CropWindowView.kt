/*
 * Shows an image centered in the view and overlays an editable four-corner crop window whose
 * corners are kept in the drawable's intrinsic pixel coordinates. Each onDraw first reads the
 * image-matrix scale and the centered offset, then maps the corners to view coordinates to paint
 * the dimming mask, optional thirds guide lines, window outline, anchors and an optional
 * magnifier. A touch picks a corner or edge midpoint within the catch distance, or a spot inside
 * the window, and moves the shared corner points in place, recomputing midpoints after each step.
 * The registered service gets the corners when a drag ends. A drawable must be set before crop
 * points are applied.
 */
package com.jallavio.framework.crop

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jallavio.framework.R
import com.jallavio.framework.ktx.w
import com.jallavio.framework.toast.TipsToast
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * crop window to support drag the crop window to crop image
 */
class CropWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // to draw crop window anchor border
    private val mAnchorBorderPaint: Paint by lazy {
        // Each paint is created on first access, and initPaints touches all eight during
        // construction, so they all exist before the first draw.
        createAnchorBorderPaint()
    }

    // to draw crop window anchor
    private val mAnchorPaint: Paint by lazy {
        createAnchorPaint()
    }

    // to draw the crop window
    private val mCropWindowPaint: Paint by lazy {
        createCropWindowPaint()
    }

    // to draw the mask
    private val mMaskPaint: Paint by lazy {
        createMaskPaint()
    }

    // to draw the guide line for crop image
    private val mGuideLinePaint: Paint by lazy {
        createGuideLinePaint()
    }

    // to draw magnifier for more accurate crop
    private val mMagnifierPaint: Paint by lazy {
        createMagnifierPaint()
    }

    /**
     * Strokes the small cross at the magnifier centre; initPaints sets its width from
     * MAGNIFIER_CROSS_LINE_WIDTH in dp.
     */
    private val mMagnifierCrossPaint: Paint by lazy {
        createMagnifierCrossPaint()
    }

    // to draw dragging point
    private val mPointDraggingPaint: Paint by lazy {
        createPointDraggingPaint()
    }

    /**
     * Displayed image size in view pixels: intrinsic size times the image-matrix scale, rounded.
     * getDrawablePosition recomputes it at the start of every onDraw and leaves it unchanged while
     * no drawable is set.
     */
    private var mActWidth: Float = 0f
    private var mActHeight: Float = 0f
    /**
     * Top-left offset of the displayed image inside the view, computed on the assumption that the
     * image is centered; getViewPointX/Y and getActualX/Y use it to convert between view and image
     * coordinates.
     */
    private var mActLeft: Float = 0f
    private var mActTop: Float = 0f

    //inner crop dragging point
    private var mDraggingAnchorPoint: PointF? = null
    /**
     * Last touch position of a whole-window drag, in image coordinates. moveWindow moves the
     * corners by the distance from it and then overwrites it, so each MOVE applies only the step
     * since the previous one. Null when no window drag is active.
     */
    private var mDraggingWindowPoint: PointF? = null

    //magnifier
    private var mMagnifierDrawable: ShapeDrawable? = null

    /**
     * Read from the image matrix on every onDraw, so a value set from outside is overwritten at
     * the next draw; they scale image pixels to view pixels in getViewPointX/Y and back in
     * getActualX/Y.
     */
    var mScaleX: Float = 1f //ScaleX of the drawable
    var mScaleY: Float = 1f //ScaleY of the drawable

    // Matrix values array, to calc the actual bounds
    private val matrixValue = FloatArray(9)

    //porter duff xfermode
    private val maskXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    //draw crop window anchor line
    private val mAnchorLinePath = Path()

    /**
     * Reused for each magnifier draw; setTranslate replaces its previous content, so no reset is
     * needed.
     */
    private val mMagnifierMatrix = Matrix()

    /**
     * Four anchor points of the rectangle, start from cornerWith lt -> rt -> rb -> lb
     *        LT - - - - - - - T - - - - - - RT
     *        │                           │
     *        │                           │
     *        │                           │
     *        L                           R
     *        │                           │
     *        │                           │
     *        │                           │
     *        LB - - - - - - - B - - - - - - RB
     */
    private var mCornerAnchorPoints: Array<PointF>? = null

    /**
     * Another anchor points of the rectangle, the midpoints of edges (LT - RT - BR - LB)
     * (T - R - B - L)
     */
    private var mEdgeAnchorPoints: Array<PointF>? = null

    /**
     * Crop window line width
     */
    private var mCropWindowLineWidth = 0f

    /**
     * Anchor point border color
     */
    private var mAnchorPointBorderColor = 0

    /**
     * Anchor point border width
     */
    private var mAnchorPointBorderWidth = 0f

    /**
     * Guideline width
     */
    private var mGuideLineWidth = 0f

    /**
     * Anchor point color
     */
    private var mAnchorPointColor = 0

    /**
     * Crop window color
     */
    private var mCropWindowColor = 0

    /**
     * Magnifier cross color
     */
    private var mMagnifierCrossColor = 0

    /**
     * Point dragging color
     */
    private var mPointDraggingColor = 0

    /**
     * Guidance line color
     */
    private var mGuideLineColor = 0

    /**
     * Mask alpha
     */
    private var mMaskAlpha = 0

    /**
     * Whether to show auxiliary lines
     */
    private var mShowGuideLine = false

    /**
     * Whether to display magnifier
     */
    private var mShowMagnifier = false

    /**
     * Whether to display edge anchor points
     */
    private var mShowEdgeAnchorPoint = false

    /**
     * Whether to limit dragging
     */
    private var mDragLimit = false

    /**
     * Gets the corner array from onTouchEvent when a drag gesture ends; while it is null, nothing
     * is notified.
     */
    private var mCropService: ICropWindowService? = null

    /**
     * Each create*Paint returns a bare Paint; color, stroke and style are filled in later by
     * initPaints, which the setters call again.
     */
    private fun createAnchorBorderPaint(): Paint {
        return Paint()
    }

    private fun createAnchorPaint(): Paint {
        return Paint()
    }

    private fun createCropWindowPaint(): Paint {
        return Paint()
    }

    private fun createMaskPaint(): Paint {
        return Paint()
    }

    private fun createGuideLinePaint(): Paint {
        return Paint()
    }

    private fun createMagnifierPaint(): Paint {
        return Paint()
    }

    private fun createMagnifierCrossPaint(): Paint {
        return Paint()
    }

    private fun createPointDraggingPaint(): Paint {
        return Paint()
    }

    companion object {
        /**
         * All sizes here are in dp and are converted to pixels with the system display metrics at
         * each use. TOUCH_POINT_CATCH_DISTANCE is both the hit radius for anchors and the inward
         * inset of the inside-window test.
         */
        private const val TOUCH_POINT_CATCH_DISTANCE: Int = 15
        private const val ANCHOR_RADIUS = 6
        /**
         * Radius of the translucent highlight drawn around the anchor being dragged.
         */
        private const val DRAGGING_ANCHOR_RADIUS = 45
        private const val MAGNIFIER_CROSS_LINE_WIDTH = .8f
        private const val MAGNIFIER_CROSS_LINE_LENGTH = 3
        private const val MAGNIFIER_BORDER_WIDTH = 2
    }

    init {
        // These defaults are set first and then overwritten by initAttrs, whose fallback values
        // match them; mPointDraggingColor and mDragLimit are set only here.
        mCropWindowLineWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            Resources.getSystem().displayMetrics
        )
        mAnchorPointBorderColor = Color.WHITE
        mAnchorPointBorderWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            Resources.getSystem().displayMetrics
        )
        mGuideLineWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            Resources.getSystem().displayMetrics
        )
        mAnchorPointColor = Color.parseColor("#FFF34D55")
        mCropWindowColor = Color.parseColor("#FFF34D55")
        mMagnifierCrossColor = Color.parseColor("#FFF34D55")
        mPointDraggingColor = Color.parseColor("#4DF34D55")
        mGuideLineColor = Color.WHITE
        mMaskAlpha = 77  //30% alpha
        mShowEdgeAnchorPoint = true
        mDragLimit = true

        // Reads the scale type the superclass constructor has already taken from attributes. The
        // position code centres the image (mActLeft/mActTop), and the start, end and matrix types
        // are rejected with an exception at construction.
        when (scaleType) {
            ScaleType.FIT_END, ScaleType.FIT_START, ScaleType.MATRIX -> throw RuntimeException("Image in CropImageView must be in center")

            else -> {}
        }

        // initAttrs must run before initPaints, because initPaints copies the attribute-derived
        // colors and widths into the paints.
        initAttrs(context, attrs)
        initPaints()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // With a null attrs every getter below returns its default. recycle at the end releases
        // the array, so no getter may come after it.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropWindowView)

        // Out-of-range values are clamped, e.g. 300 becomes 255 and −5 becomes 0; 0 turns the mask
        // off in onDrawMask.
        mMaskAlpha = typedArray.getInt(R.styleable.CropWindowView_cropMaskAlpha, 77).coerceIn(0..255)

        mShowGuideLine = typedArray.getBoolean(R.styleable.CropWindowView_showCropGuideLine, false)
        mCropWindowColor = typedArray.getColor(R.styleable.CropWindowView_cropWindowColor, Color.parseColor("#FFF34D55"))
        mCropWindowLineWidth = typedArray.getDimension(
            R.styleable.CropWindowView_cropWindowLineWidth, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                Resources.getSystem().displayMetrics
            )
        )

        mAnchorPointBorderColor = typedArray.getColor(R.styleable.CropWindowView_anchorPointBorderColor, Color.WHITE)
        mAnchorPointBorderWidth = typedArray.getDimension(
            R.styleable.CropWindowView_anchorPointBorderWidth, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics
            )
        )

        mMagnifierCrossColor = typedArray.getColor(R.styleable.CropWindowView_cropMagnifierCrossColor, Color.parseColor("#FFF34D55"))

        mShowMagnifier = typedArray.getBoolean(R.styleable.CropWindowView_showCropMagnifier, false)

        mGuideLineWidth = typedArray.getDimension(
            R.styleable.CropWindowView_cropGuideLineWidth, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics
            )
        )

        mGuideLineColor = typedArray.getColor(R.styleable.CropWindowView_cropGuideLineColor, Color.WHITE)

        mAnchorPointColor = typedArray.getColor(R.styleable.CropWindowView_anchorPointColor, Color.parseColor("#FFF34D55"))

        mShowEdgeAnchorPoint = typedArray.getBoolean(R.styleable.CropWindowView_showEdgeAnchorPoint, true)

        typedArray.recycle()
    }

    /**
     * Copies the current field values into the eight paints. The setters call it after changing a
     * field; only some of them also invalidate, so the others show their change at the next
     * redraw.
     */
    private fun initPaints() {
        mAnchorBorderPaint.color = mAnchorPointBorderColor
        mAnchorBorderPaint.strokeWidth = mAnchorPointBorderWidth
        mAnchorBorderPaint.style = Paint.Style.STROKE

        mAnchorPaint.color = mAnchorPointColor
        mAnchorPaint.style = Paint.Style.FILL

        mCropWindowPaint.color = mCropWindowColor
        mCropWindowPaint.strokeWidth = mCropWindowLineWidth
        mCropWindowPaint.style = Paint.Style.STROKE

        // onDrawMask changes this paint's alpha and xfermode while drawing, so only color and
        // style are fixed here.
        mMaskPaint.color = Color.BLACK
        mMaskPaint.style = Paint.Style.FILL

        mGuideLinePaint.color = mGuideLineColor
        // drawLine ignores the paint style and uses the stroke width, so FILL still gives lines
        // mGuideLineWidth wide.
        mGuideLinePaint.style = Paint.Style.FILL
        mGuideLinePaint.strokeWidth = mGuideLineWidth

        mMagnifierPaint.color = Color.WHITE
        mMagnifierPaint.style = Paint.Style.FILL

        mMagnifierCrossPaint.color = mMagnifierCrossColor
        mMagnifierCrossPaint.style = Paint.Style.FILL
        mMagnifierCrossPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            MAGNIFIER_CROSS_LINE_WIDTH,
            Resources.getSystem().displayMetrics
        )

        mPointDraggingPaint.color = mPointDraggingColor
        mPointDraggingPaint.style = Paint.Style.FILL
    }

    /**
     * Override onDraw;
     */
    override fun onDraw(canvas: Canvas) {
        // An exception from the base draw, the position update or the overlay drawing is caught
        // and printed, so a failure skips the rest of this frame's overlay and does not propagate
        // out of onDraw. The position update must come first so the overlay uses the current
        // matrix.
        try {
            super.onDraw(canvas)
            getDrawablePosition()
            onDrawCropPoint(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Get the drawable's actual position.
     */
    private fun getDrawablePosition() {
        // Example: a 1000×500 drawable at scale 0.5 in a 600×400 view gives a 500×250 image at
        // left 50, top 75. Only the scale entries are read; any translation in the matrix is
        // ignored.
        val drawable = drawable
        if (drawable != null) {
            imageMatrix.getValues(matrixValue)
            mScaleX = matrixValue[Matrix.MSCALE_X]
            mScaleY = matrixValue[Matrix.MSCALE_Y]

            val origW = drawable.intrinsicWidth
            val origH = drawable.intrinsicHeight
            mActWidth = (origW * mScaleX).roundToInt().toFloat()
            mActHeight = (origH * mScaleY).roundToInt().toFloat()

            mActLeft = (width - mActWidth) / 2
            mActTop = (height - mActHeight) / 2
        }
    }

    /**
     * On draw crop window and guide lines
     */
    private fun onDrawCropPoint(canvas: Canvas) {
        // The order sets the layering: the mask first, then guide lines and outline over it,
        // anchors on top of the outline, and the magnifier last so it covers everything.
        onDrawMask(canvas)
        onDrawGuideLine(canvas)
        onDrawCropWindow(canvas)
        onDrawAnchorPoints(canvas)
        onDrawMagnifier(canvas)
    }

    /**
     * Draw mask
     */
    private fun onDrawMask(canvas: Canvas) {
        // Darkens the displayed image outside the crop window. An offscreen layer bounded to the
        // image is filled black at mMaskAlpha, then the window path is drawn with DST_OUT at full
        // alpha, which erases the layer inside the path; restoring the layer composites the
        // cut-out result over the image. Nothing is drawn when alpha is 0 or no window exists.
        if (mMaskAlpha <= 0) return
        val path = resetAnchorLinePath() ?: return
        val sc = canvas.saveLayer(
            mActLeft,
            mActTop,
            mActLeft + mActWidth,
            mActTop + mActHeight,
            mMaskPaint,
            Canvas.ALL_SAVE_FLAG
        )
        mMaskPaint.alpha = mMaskAlpha
        canvas.drawRect(mActLeft, mActTop, mActLeft + mActWidth, mActTop + mActHeight, mMaskPaint)

        // The xfermode must be cleared after the path is drawn, or the next frame's rectangle fill
        // would also erase instead of darkening.
        mMaskPaint.xfermode = maskXfermode
        mMaskPaint.alpha = 255

        canvas.drawPath(path, mMaskPaint)
        mMaskPaint.xfermode = null
        canvas.restoreToCount(sc)
    }

    /**
     * Draw Guide Line
     */
    private fun onDrawGuideLine(canvas: Canvas) {
        if (!mShowGuideLine) return
        // Thirds of the whole displayed image, not of the crop window: for a 600 px wide image at
        // left 50 the vertical lines fall at x 250 and 450.
        val widthStep = mActWidth / 3
        val heightStep = mActHeight / 3
        //Draw vertical line of two section
        canvas.drawLine(mActLeft + widthStep, mActTop, mActLeft + widthStep, mActTop + mActHeight, mGuideLinePaint)
        canvas.drawLine(
            mActLeft + widthStep * 2,
            mActTop,
            mActLeft + widthStep * 2,
            mActTop + mActHeight,
            mGuideLinePaint
        )

        //Draw horizontal line of two section
        canvas.drawLine(mActLeft, mActTop + heightStep, mActLeft + mActWidth, mActTop + heightStep, mGuideLinePaint)
        canvas.drawLine(
            mActLeft,
            mActTop + heightStep * 2,
            mActLeft + mActWidth,
            mActTop + heightStep * 2,
            mGuideLinePaint
        )
    }

    /**
     * Draw CropWindow
     */
    private fun onDrawCropWindow(canvas: Canvas) {
        // Uses the same rebuilt path as the mask, so outline and cut-out follow the same four
        // corners; nothing is drawn until four corners exist.
        val path = resetAnchorLinePath() ?: return
        canvas.drawPath(path, mCropWindowPaint)
    }

    /**
     * Draw knob for the crop point
     */
    private fun onDrawAnchorPoints(canvas: Canvas) {
        // Each anchor is a filled circle plus a stroked border circle of the same ANCHOR_RADIUS,
        // so the border rings the fill.
        if (!checkAnchorPoints(mCornerAnchorPoints)) return
        for (point in mCornerAnchorPoints!!) {
            canvas.drawCircle(
                getViewPointX(point), getViewPointY(point),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    ANCHOR_RADIUS.toFloat(),
                    Resources.getSystem().displayMetrics
                ),
                mAnchorPaint
            )
            canvas.drawCircle(
                getViewPointX(point), getViewPointY(point),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    ANCHOR_RADIUS.toFloat(),
                    Resources.getSystem().displayMetrics
                ),
                mAnchorBorderPaint
            )
        }
        // Edge midpoints are drawn only when enabled; a missing or empty edge array returns here,
        // which also skips the dragging highlight below.
        if (mShowEdgeAnchorPoint) {
            if (mEdgeAnchorPoints.isNullOrEmpty()) return
            for (point in mEdgeAnchorPoints!!) {
                canvas.drawCircle(
                    getViewPointX(point), getViewPointY(point),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ANCHOR_RADIUS.toFloat(),
                        Resources.getSystem().displayMetrics
                    ),
                    mAnchorPaint
                )
                canvas.drawCircle(
                    getViewPointX(point), getViewPointY(point),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ANCHOR_RADIUS.toFloat(),
                        Resources.getSystem().displayMetrics
                    ),
                    mAnchorBorderPaint
                )
            }
        }
        // The highlight follows whichever anchor is held, corner or edge, at its current position,
        // because the held PointF is moved in place during the drag.
        if (mDraggingAnchorPoint != null) {
            canvas.drawCircle(
                getViewPointX(mDraggingAnchorPoint!!),
                getViewPointY(mDraggingAnchorPoint!!),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    DRAGGING_ANCHOR_RADIUS.toFloat(),
                    Resources.getSystem().displayMetrics
                ),
                mPointDraggingPaint
            )
        }
    }

    private fun onDrawMagnifier(canvas: Canvas) {
        // Shown only while an anchor is held, not during a window drag. The snapshot is built on
        // first use; if the drawable is not a BitmapDrawable, initMagnifier leaves it null, the
        // null-safe calls below draw only the white disc and cross, and the build is tried again
        // next frame.
        if (!mShowMagnifier || mDraggingAnchorPoint == null) return
        if (mMagnifierDrawable == null) {
            initMagnifier()
        }
        val draggingX = getViewPointX(mDraggingAnchorPoint ?: return)
        val draggingY = getViewPointY(mDraggingAnchorPoint ?: return)
        // The radius is an eighth of the view width, e.g. 100 px for an 800 px view; by default
        // the disc sits at the top-left, inset by the border width so the white circle behind it
        // shows as a ring.
        val radius = width / 8f
        var cx = radius
        val lineOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            MAGNIFIER_BORDER_WIDTH.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
        mMagnifierDrawable?.setBounds(lineOffset, lineOffset, (radius * 2 - lineOffset).toInt(), (radius * 2 - lineOffset).toInt())
        // Distance of the held point from the view's top-left origin; within 2.5 radii the disc
        // moves to the top-right. With radius 100, a point at (150, 150) is about 212 px away,
        // under 250, so cx becomes width − 100.
        val pointsDistance = sqrt(draggingX.pow(2) + draggingY.pow(2))
        if (pointsDistance < radius * 2.5) {
            mMagnifierDrawable?.setBounds(
                (width - (radius * 2 - lineOffset)).toInt(),
                lineOffset,
                width - lineOffset,
                (radius * 2 - lineOffset).toInt()
            )
            cx = width - radius
        }
        canvas.drawCircle(cx, radius, radius, mMagnifierPaint)
        // The snapshot is view-sized, so snapshot and view coordinates match; this translation
        // maps the held point's pixel to (radius, radius) in the shader.
        mMagnifierMatrix.setTranslate(radius - draggingX, radius - draggingY)
        mMagnifierDrawable?.paint?.shader?.setLocalMatrix(mMagnifierMatrix)
        mMagnifierDrawable?.draw(canvas)

        val crossLength =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MAGNIFIER_CROSS_LINE_LENGTH.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        // Two lines of 2 × MAGNIFIER_CROSS_LINE_LENGTH dp crossing at (cx, radius) mark the disc
        // centre.
        canvas.drawLine(cx, radius - crossLength, cx, radius + crossLength, mMagnifierCrossPaint)
        canvas.drawLine(cx - crossLength, radius, cx + crossLength, radius, mMagnifierCrossPaint)
    }

    /**
     * A valid corner or edge array holds exactly four points; null or any other size fails, and
     * callers treat that as no window set.
     */
    private fun checkAnchorPoints(points: Array<PointF>?): Boolean {
        return points?.size == 4
    }

    /**
     * Rebuilds the one shared Path from the corners at the Anchor.LT, RT, RB and LB positions,
     * mapped to view coordinates and closed back to the first. Each call resets the same object,
     * so a caller must use the result before the next call.
     */
    private fun resetAnchorLinePath(): Path? {
        if (!checkAnchorPoints(mCornerAnchorPoints)) return null

        mAnchorLinePath.reset()
        val anchorLT = mCornerAnchorPoints?.getOrNull(Anchor.LT.position) ?: return null
        val anchorRT = mCornerAnchorPoints?.getOrNull(Anchor.RT.position) ?: return null
        val anchorRB = mCornerAnchorPoints?.getOrNull(Anchor.RB.position) ?: return null
        val anchorLB = mCornerAnchorPoints?.getOrNull(Anchor.LB.position) ?: return null

        mAnchorLinePath.moveTo(getViewPointX(anchorLT), getViewPointY(anchorLT))
        mAnchorLinePath.lineTo(getViewPointX(anchorRT), getViewPointY(anchorRT))
        mAnchorLinePath.lineTo(getViewPointX(anchorRB), getViewPointY(anchorRB))
        mAnchorLinePath.lineTo(getViewPointX(anchorLB), getViewPointY(anchorLB))
        mAnchorLinePath.close()

        return mAnchorLinePath
    }

    private fun initMagnifier() {
        // Renders the drawable over black into a view-sized RGB_565 bitmap at the same rect onDraw
        // shows it in, so snapshot pixel (x, y) matches view pixel (x, y). CLAMP repeats the
        // border pixels beyond the bitmap edges. createBitmap rejects a zero width or height, so
        // the view must be laid out first.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        val drawable = drawable as? BitmapDrawable
        val bmp = drawable?.bitmap ?: return
        canvas.drawBitmap(
            bmp,
            null,
            RectF(mActLeft, mActTop, mActLeft + mActWidth, mActTop + mActHeight),
            null
        )
        val magnifierShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mMagnifierDrawable = ShapeDrawable(OvalShape())
        mMagnifierDrawable?.paint?.shader = magnifierShader
    }

    fun loadBitmap(bitmap: Bitmap) {
        // Both listener methods return false, so Glide still passes the result or failure on to
        // this view as its target. Corners already set are kept across reloads, in the previous
        // image's pixel coordinates, and only their midpoints are recomputed.
        Glide.with(context).load(bitmap).addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                TipsToast.infos.show("Invalid resource")
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Glide calls this before it sets the resource, so the view gets it first: the crop
                // window is measured on the new image.
                setImageDrawable(resource)
                // The magnifier snapshot is built again from the new image, as in setImageBitmap.
                mMagnifierDrawable = null
                // With no corners set, the window covers the new image; setFullImageCrop needs a
                // drawable, which setImageDrawable above provides.
                if (checkAnchorPoints(mCornerAnchorPoints)) {
                    setEdgeMidPoints()
                    invalidate()
                } else {
                    setFullImageCrop()
                }
                return false
            }
        }).into(this)
    }

    /**
     * Clearing the snapshot makes onDrawMagnifier rebuild it from the new bitmap at its next use;
     * the crop corners are left as they are.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        mMagnifierDrawable = null
    }

    /**
     * Set crop window customize
     */
    fun setCropWindow(
        leftTop: PointF? = null,
        rightTop: PointF? = null,
        rightBottom: PointF? = null,
        leftBottom: PointF? = null
    ) {
        // A drawable is required because the fallback needs its intrinsic size. When all four
        // points are given, the caller's PointF objects themselves become the corners and later
        // drags change them in place; if any is null the window resets to the full image.
        if (drawable == null) {
            w("should call after set drawable")
            return
        }
        if (leftTop != null && rightTop != null && rightBottom != null && leftBottom != null) {
            mCornerAnchorPoints = arrayOf(leftTop, rightTop, rightBottom, leftBottom)
            setEdgeMidPoints()
            invalidate()
        } else {
            setFullImageCrop()
        }
    }

    /**
     * The caller's array is stored without copying, so drags change it and getCropWindow returns
     * that same array. An array of any size other than four falls back to the full image.
     */
    fun setCropPoints(cropPoints: Array<PointF>) {
        if (drawable == null) {
            w("should call after set drawable")
            return
        }
        if (checkAnchorPoints(cropPoints)) {
            mCornerAnchorPoints = cropPoints
            setEdgeMidPoints()
            invalidate()
        } else {
            setFullImageCrop()
        }
    }

    /**
     * Crop full image of source bitmap
     */
    fun setFullImageCrop() {
        // The corners become the drawable's intrinsic bounds, e.g. (0,0), (1000,0), (1000,500),
        // (0,500) for a 1000×500 image, replacing any previous array.
        if (drawable == null) {
            w("should call after set drawable")
            return
        }
        mCornerAnchorPoints = getFullImageWindow()
        setEdgeMidPoints()
        invalidate()
    }

    private fun setEdgeMidPoints() {
        // clone copies the array but keeps the same PointF objects, and set() below updates them
        // in place, so a midpoint held in mDraggingAnchorPoint keeps tracking its edge while the
        // corners move. The first call allocates four points.
        mEdgeAnchorPoints = mEdgeAnchorPoints?.clone() ?: Array(4) { PointF() }
        // Invalid corners trigger setFullImageCrop, which calls back here with four corners; with
        // no drawable it returns early and the midpoints keep their old values.
        if (!checkAnchorPoints(mCornerAnchorPoints)) {
            setFullImageCrop()
            return
        }
        // Midpoint i lies between corner i and corner i+1, wrapping to corner 0: corners (0,0),
        // (100,0), (100,80), (0,80) give (50,0), (100,40), (50,80), (0,40).
        mCornerAnchorPoints?.forEachIndexed { index, pointF ->
            val nextPoint = mCornerAnchorPoints?.getOrNull((index + 1) % (mCornerAnchorPoints?.size ?: 0))
            mEdgeAnchorPoints?.getOrNull(index)?.set(
                (pointF.x + (nextPoint?.x ?: 0f)) / 2,
                (pointF.y + (nextPoint?.y ?: 0f)) / 2
            )
        }
    }

    /**
     * Returns the live array in intrinsic pixel coordinates, not a copy; null until a window is
     * set.
     */
    fun getCropWindow(): Array<PointF>? {
        return mCornerAnchorPoints
    }

    fun getFullImageWindow(): Array<PointF> {
        // Gives an empty array without a drawable, which checkAnchorPoints rejects.
        val drawable = drawable ?: return arrayOf()
        val points = Array(4) { PointF(0f, 0f) }
        points[0] = PointF(0f, 0f)
        //lt
        points[1] = PointF(drawable.intrinsicWidth.toFloat(), 0f)
        //rt
        points[2] = PointF(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        //rb
        points[3] = PointF(0f, drawable.intrinsicHeight.toFloat())
        //lb
        return points
    }

    /**
     * Changes the fill of every anchor; it does not invalidate, so the change shows at the next
     * redraw.
     */
    fun setAnchorPointColor(@ColorInt pointFillColor: Int) {
        this.mAnchorPointColor = pointFillColor
        initPaints()
    }

    /**
     * Clamped to 0..255 like the attribute; 0 hides the mask.
     */
    fun setMaskAlpha(maskAlpha: Int) {
        this.mMaskAlpha = maskAlpha.coerceIn(0..255)
        invalidate()
    }

    fun setShowGuideLine(showGuideLine: Boolean) {
        this.mShowGuideLine = showGuideLine
        invalidate()
    }

    fun setGuideLineColor(@ColorInt guideLineColor: Int) {
        this.mGuideLineColor = guideLineColor
        initPaints()
    }

    /**
     * The width is in pixels and is used as given.
     */
    fun setGuideLineWidth(guideLineWidth: Float) {
        this.mGuideLineWidth = guideLineWidth
        initPaints()
    }

    fun setCropWindowColor(@ColorInt lineColor: Int) {
        this.mCropWindowColor = lineColor
        initPaints()
        invalidate()
    }

    fun setMagnifierCrossColor(@ColorInt magnifierCrossColor: Int) {
        this.mMagnifierCrossColor = magnifierCrossColor
        initPaints()
    }

    /**
     * Takes whole pixels, not dp, unlike the attribute whose default is 2 dp.
     */
    fun setCropWindowLineWidth(lineWidth: Int) {
        this.mCropWindowLineWidth = lineWidth.toFloat()
        initPaints()
        invalidate()
    }

    /**
     * Passing invalidate = false updates the paint without requesting a redraw, so several setters
     * can be applied before one invalidate.
     */
    fun setAnchorPointBorderColor(@ColorInt pointColor: Int, invalidate: Boolean = true) {
        this.mAnchorPointBorderColor = pointColor
        initPaints()
        if (invalidate) {
            invalidate()
        }
    }

    fun setAnchorPointBorderWidth(pointWidth: Float, invalidate: Boolean = true) {
        this.mAnchorPointBorderWidth = pointWidth
        initPaints()
        if (invalidate) {
            invalidate()
        }
    }

    /**
     * Read at the next draw; this setter requests no redraw.
     */
    fun setShowMagnifier(showMagnifier: Boolean) {
        this.mShowMagnifier = showMagnifier
    }

    /**
     * Read by moveDraggingPoint on the next MOVE; whole-window drags do not consult it.
     */
    fun setDragLimit(dragLimit: Boolean) {
        this.mDragLimit = dragLimit
    }

    /**
     * Whether the two diagonals (LT - RB and LB - RT) of the crop window cross each other
     */
    fun canRightCrop(): Boolean {
        // Each diagonal's endpoints must lie strictly on opposite sides of the other diagonal,
        // which holds only for a convex window. For the square (0,0), (100,0), (100,100), (0,100)
        // both products are −10000 × 10000 < 0, so true. Three corners on one line give a product
        // of 0 and return false.
        if (!checkAnchorPoints(mCornerAnchorPoints)) return false
        val anchorLT = mCornerAnchorPoints?.getOrNull(Anchor.LT.position) ?: return false
        val anchorRT = mCornerAnchorPoints?.getOrNull(Anchor.RT.position) ?: return false
        val anchorRB = mCornerAnchorPoints?.getOrNull(Anchor.RB.position) ?: return false
        val anchorLB = mCornerAnchorPoints?.getOrNull(Anchor.LB.position) ?: return false
        return (pointSideLine(anchorLT, anchorRB, anchorLB) * pointSideLine(anchorLT, anchorRB, anchorRT) < 0
                && pointSideLine(anchorLB, anchorRT, anchorLT) * pointSideLine(anchorLB, anchorRT, anchorRB) < 0)
    }

    /**
     * calculation if target point at left side of line
     * @param pointStart start point of line
     * @param pointEnd end point of line
     * @param pointTarget target point
     * @return the sign tells on which side of the line the target point lies, 0 when on the line
     */
    private fun pointSideLine(pointStart: PointF, pointEnd: PointF, pointTarget: PointF): Float {
        return pointSideLine(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, pointTarget.x, pointTarget.y)
    }

    private fun pointSideLine(startX: Float, startY: Float, endX: Float, endY: Float, targetX: Float, targetY: Float): Float {
        // Cross product of (target − start) and (end − start): start (0,0), end (10,0), target
        // (5,5) gives 5·0 − 5·10 = −50, and target (5,−5) gives +50. Callers use only the sign,
        // comparing two points' sides by the sign of the product.
        return (targetX - startX) * (endY - startY) - (targetY - startY) * (endX - startX)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // handle stays true for every event except a DOWN that hits neither an anchor nor the
        // window; that event goes to super.onTouchEvent, and if super also returns false the view
        // gets no more events of that gesture.
        var handle = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Anchors take priority: a window drag starts only when no corner or edge anchor
                // is within the catch distance.
                mDraggingAnchorPoint = getNearbyPoint(event)
                if (mDraggingAnchorPoint == null) {
                    mDraggingWindowPoint = if (isTouchInsideCropWindow(event)) {
                        // stored in image coordinates, as moveWindow compares against them
                        PointF(getActualX(event.x), getActualY(event.y))
                    } else {
                        null
                    }

                    handle = mDraggingWindowPoint != null
                }
                // The parent is asked not to intercept only while something is being dragged, so
                // scrolling containers still get gestures that miss the window.
                parent?.requestDisallowInterceptTouchEvent(mDraggingAnchorPoint != null || mDraggingWindowPoint != null)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // The service gets the corner array only at the end of an actual drag, not on
                // every MOVE; a CANCEL is reported the same way as an UP.
                if (mDraggingAnchorPoint != null || mDraggingWindowPoint != null) {
                    mCornerAnchorPoints?.let { mCropService?.onCropWindowChanged(it) }
                }
                mDraggingAnchorPoint = null
                mDraggingWindowPoint = null
                parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                // With no anchor held this goes to moveWindow, which does nothing unless a window
                // drag started on DOWN. Midpoints are recomputed after each step, so the edge
                // anchors and the inside-window test follow the corners.
                moveDraggingPoint(mDraggingAnchorPoint, event)
                updateMidEdgePoints()
            }
        }
        // Redraws on every event, so the dragging highlight and magnifier appear on DOWN and
        // disappear on UP.
        invalidate()
        return handle || super.onTouchEvent(event)
    }

    /**
     * Corners are checked before edge midpoints and the first hit in array order wins, so where
     * anchors overlap on a tiny window the corner is taken. The result is the array element
     * itself, which later moves in place.
     */
    private fun getNearbyPoint(event: MotionEvent): PointF? {
        if (!checkAnchorPoints(mCornerAnchorPoints)) return null
        for (p in mCornerAnchorPoints!!) {
            if (isTouchOnAnchorPoint(p, event)) {
                return p
            }
        }
        if (!mShowEdgeAnchorPoint) return null
        if (mEdgeAnchorPoints.isNullOrEmpty()) return null
        for (p in mEdgeAnchorPoints!!) {
            if (isTouchOnAnchorPoint(p, event)) {
                return p
            }
        }
        return null
    }

    private fun isTouchOnAnchorPoint(anchor: PointF, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val px = getViewPointX(anchor)
        val py = getViewPointY(anchor)
        // Euclidean distance in view pixels against TOUCH_POINT_CATCH_DISTANCE dp; at density 2 a
        // touch within 30 px of the anchor's drawn centre catches it.
        val distance = sqrt((x - px).toDouble().pow(2.0) + (y - py).toDouble().pow(2.0))
        return distance < TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            TOUCH_POINT_CATCH_DISTANCE.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }

    /**
     * Uses an axis-aligned box through the four edge midpoints, shrunk inward by the catch
     * distance on each side, so touches close to an edge are left to the anchors. At density 2,
     * midpoints at view x 100 and 500 give an accepted x range of 130 to 470. The edge array is
     * indexed by Anchor position minus 4.
     */
    private fun isTouchInsideCropWindow(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val pointLeft = mEdgeAnchorPoints?.get(Anchor.L.position - 4) ?: return false
        val pointTop = mEdgeAnchorPoints?.get(Anchor.T.position - 4) ?: return false
        val pointRight = mEdgeAnchorPoints?.get(Anchor.R.position - 4) ?: return false
        val pointBottom = mEdgeAnchorPoints?.get(Anchor.B.position - 4) ?: return false
        val leftEdge = getViewPointX(pointLeft) +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    TOUCH_POINT_CATCH_DISTANCE.toFloat(),
                    Resources.getSystem().displayMetrics
                )

        val topEdge = getViewPointY(pointTop) +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    TOUCH_POINT_CATCH_DISTANCE.toFloat(),
                    Resources.getSystem().displayMetrics
                )

        val rightEdge = getViewPointX(pointRight) -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    TOUCH_POINT_CATCH_DISTANCE.toFloat(),
                    Resources.getSystem().displayMetrics
                )

        val bottomEdge = getViewPointY(pointBottom) -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    TOUCH_POINT_CATCH_DISTANCE.toFloat(),
                    Resources.getSystem().displayMetrics
                )

        return leftEdge <= x && x <= rightEdge && topEdge <= y && y <= bottomEdge
    }

    /**
     * The touch is clamped to the displayed image and converted to intrinsic pixels before the
     * limit checks. With mDragLimit set, a corner moves only if its canMove test passes for the
     * touch point, and an edge only if the tests for both of its corners pass; a failed test drops
     * the whole step. A held point of unknown type skips the checks and moveEdge then does
     * nothing.
     */
    private fun moveDraggingPoint(dragPoint: PointF?, event: MotionEvent) {
        if (dragPoint == null) {
            moveWindow(event)
            return
        }
        val pointType = getPointType(dragPoint)
        val eventX = event.x
        val eventY = event.y
        val x = getActualX(eventX)
        val y = getActualY(eventY)
        if (mDragLimit && pointType != null) {
            val canMoveLeftTop = canMoveLeftTop(x, y)
            val canMoveRightTop = canMoveRightTop(x, y)
            val canMoveRightBottom = canMoveRightBottom(x, y)
            val canMoveLeftBottom = canMoveLeftBottom(x, y)
            when (pointType) {
                Anchor.LT -> {
                    if (!canMoveLeftTop) {
                        return
                    }
                }

                Anchor.RT -> {
                    if (!canMoveRightTop) {
                        return
                    }
                }

                Anchor.RB -> {
                    if (!canMoveRightBottom) {
                        return
                    }
                }

                Anchor.LB -> {
                    if (!canMoveLeftBottom) {
                        return
                    }
                }

                Anchor.T -> {
                    if (!(canMoveLeftTop && canMoveRightTop)) {
                        return
                    }
                }

                Anchor.R -> {
                    if (!(canMoveRightTop && canMoveRightBottom)) {
                        return
                    }
                }

                Anchor.B -> {
                    if (!(canMoveLeftBottom && canMoveRightBottom)) {
                        return
                    }
                }

                Anchor.L -> {
                    if (!(canMoveLeftBottom && canMoveLeftTop)) {
                        return
                    }
                }

                else -> {}
            }
        }


        // The offset is measured from the held point's current position, not from the previous
        // touch, so the held point jumps to the finger: held at (200,100) with the touch mapped to
        // (230,90) gives an offset of (30,−10).
        val offsetX = x - dragPoint.x
        val offsetY = y - dragPoint.y
        moveEdge(pointType, offsetX, offsetY)
    }

    /**
     * Inverse of getViewPointX with clamping: with left 50 and scale 0.5, touch x 300 gives
     * (300−50)/0.5 = 500, and touch x 20 clamps to 50 and gives 0.
     */
    private fun getActualX(x: Float): Float {
        val clamped: Float = x.coerceAtLeast(mActLeft).coerceAtMost((mActLeft + mActWidth))
        return (clamped - mActLeft) / mScaleX
    }

    private fun getActualY(y: Float): Float {
        val clamped = y.coerceAtLeast(mActTop).coerceAtMost((mActTop + mActHeight))
        return (clamped - mActTop) / mScaleY
    }

    /**
     * Dragging a corner moves it by both offsets and slides its two neighbours along one axis
     * each, so neighbours that shared a coordinate with it keep sharing it, apart from clamping.
     * Dragging an edge moves its two corners along one axis only. movePoint clamps each point per
     * axis, and a null type does nothing.
     */
    private fun moveEdge(type: Anchor?, offsetX: Float, offsetY: Float) {

        when (type) {
            Anchor.LT -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.LT.position), offsetX, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.RT.position), 0f, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.LB.position), offsetX, 0f)
            }
            Anchor.RT -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.RT.position), offsetX, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.LT.position), 0f, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.RB.position), offsetX, 0f)
            }
            Anchor.RB -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.RB.position), offsetX, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.RT.position), offsetX, 0f)
                movePoint(mCornerAnchorPoints?.get(Anchor.LB.position), 0f, offsetY)
            }
            Anchor.LB -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.LB.position), offsetX, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.LT.position), offsetX, 0f)
                movePoint(mCornerAnchorPoints?.get(Anchor.RB.position), 0f, offsetY)
            }
            Anchor.T -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.LT.position), 0f, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.RT.position), 0f, offsetY)
            }
            Anchor.R -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.RT.position), offsetX, 0f)
                movePoint(mCornerAnchorPoints?.get(Anchor.RB.position), offsetX, 0f)
            }
            Anchor.B -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.LB.position), 0f, offsetY)
                movePoint(mCornerAnchorPoints?.get(Anchor.RB.position), 0f, offsetY)
            }
            Anchor.L -> {
                movePoint(mCornerAnchorPoints?.get(Anchor.LT.position), offsetX, 0f)
                movePoint(mCornerAnchorPoints?.get(Anchor.LB.position), offsetX, 0f)
            }
            else -> {}
        }
    }

    /**
     * The x step applies only if all four corners stay within 0..intrinsic width, and y is tested
     * on its own, so a window pushed against one side still slides along the other axis. Example:
     * width 1000, corners spanning x 100–900, a step of +150 would put a corner at 1050, so x
     * stays while y may still move. The reference point is updated even when a step is refused, so
     * motion past the wall is dropped, not stored.
     */
    private fun moveWindow(event: MotionEvent) {
        if (mDraggingWindowPoint == null) {
            return
        }
        val x = getActualX(event.x)
        val y = getActualY(event.y)

        val offsetX = x - mDraggingWindowPoint!!.x
        val offsetY = y - mDraggingWindowPoint!!.y

        val anchorLT = mCornerAnchorPoints?.getOrNull(Anchor.LT.position) ?: return
        val anchorRT = mCornerAnchorPoints?.getOrNull(Anchor.RT.position) ?: return
        val anchorRB = mCornerAnchorPoints?.getOrNull(Anchor.RB.position) ?: return
        val anchorLB = mCornerAnchorPoints?.getOrNull(Anchor.LB.position) ?: return

        val drawableWidth = drawable?.intrinsicWidth?.toFloat() ?: 0f
        val drawableHeight = drawable?.intrinsicHeight?.toFloat() ?: 0f

        if (0f <= (anchorLT.x + offsetX) && (anchorLT.x + offsetX) <= drawableWidth &&
            0f <= (anchorRT.x + offsetX) && (anchorRT.x + offsetX) <= drawableWidth &&
            0f <= (anchorRB.x + offsetX) && (anchorRB.x + offsetX) <= drawableWidth &&
            0f <= (anchorLB.x + offsetX) && (anchorLB.x + offsetX) <= drawableWidth
        ) {
            anchorLT.x += offsetX
            anchorRT.x += offsetX
            anchorRB.x += offsetX
            anchorLB.x += offsetX
        }

        if (0f <= (anchorLT.y + offsetY) && (anchorLT.y + offsetY) <= drawableHeight &&
            0f <= (anchorRT.y + offsetY) && (anchorRT.y + offsetY) <= drawableHeight &&
            0f <= (anchorRB.y + offsetY) && (anchorRB.y + offsetY) <= drawableHeight &&
            0f <= (anchorLB.y + offsetY) && (anchorLB.y + offsetY) <= drawableHeight
        ) {
            anchorLT.y += offsetY
            anchorRT.y += offsetY
            anchorRB.y += offsetY
            anchorLB.y += offsetY
        }
        mDraggingWindowPoint!!.set(x, y)
    }

    /**
     * Each axis is applied only if the new value stays within 0..intrinsic size, otherwise that
     * coordinate keeps its old value; e.g. x 990 + 20 in a 1000-wide image stays 990 while y may
     * still change.
     */
    private fun movePoint(point: PointF?, offsetX: Float, offsetY: Float) {
        if (point == null) return
        val x = point.x + offsetX
        val y = point.y + offsetY
        val drawableWidth = drawable?.intrinsicWidth ?: 0
        val drawableHeight = drawable?.intrinsicHeight ?: 0
        if (x >= 0 && x <= drawableWidth) {
            point.x = x
        }
        if (y >= 0 && y <= drawableHeight) {
            point.y = y
        }
    }

    /**
     * The target must not lie strictly on anchorRB's side of the line anchorRT–anchorLB, and must
     * not lie strictly opposite anchorLB across anchorRT–anchorRB or opposite anchorRT across
     * anchorLB–anchorRB; a zero result is accepted. For the square with anchorRT (100,0), anchorLB
     * (0,100) and anchorRB (100,100), the target (20,20) passes and (80,80) is refused by the
     * first test.
     */
    private fun canMoveLeftTop(targetX: Float, targetY: Float): Boolean {
        val anchorRT = mCornerAnchorPoints?.getOrNull(Anchor.RT.position) ?: return false
        val anchorLB = mCornerAnchorPoints?.getOrNull(Anchor.LB.position) ?: return false
        val anchorRB = mCornerAnchorPoints?.getOrNull(Anchor.RB.position) ?: return false
        if (pointSideLine(anchorRT.x, anchorRT.y, anchorLB.x, anchorLB.y, targetX, targetY) *
            pointSideLine(anchorRT, anchorLB, anchorRB) > 0
        ) {
            return false
        }
        if (pointSideLine(anchorRT.x, anchorRT.y, anchorRB.x, anchorRB.y, targetX, targetY) *
            pointSideLine(anchorRT, anchorRB, anchorLB) < 0
        ) {
            return false
        }
        if (pointSideLine(anchorLB.x, anchorLB.y, anchorRB.x, anchorRB.y, targetX, targetY) *
            pointSideLine(anchorLB, anchorRB, anchorRT) < 0
        ) {
            return false
        }
        return true
    }

    /**
     * The same three tests, for the corner at the Anchor.RT position: the line anchorLT–anchorRB
     * against anchorLB, then the lines anchorLT–anchorLB against anchorRB and anchorLB–anchorRB
     * against anchorLT.
     */
    private fun canMoveRightTop(targetX: Float, targetY: Float): Boolean {
        val anchorLT = mCornerAnchorPoints?.get(Anchor.LT.position) ?: return false
        val anchorLB = mCornerAnchorPoints?.get(Anchor.LB.position) ?: return false
        val anchorRB = mCornerAnchorPoints?.get(Anchor.RB.position) ?: return false
        if (pointSideLine(anchorLT.x, anchorLT.y, anchorRB.x, anchorRB.y, targetX, targetY) *
            pointSideLine(anchorLT, anchorRB, anchorLB) > 0
        ) {
            return false
        }
        if (pointSideLine(anchorLT.x, anchorLT.y, anchorLB.x, anchorLB.y, targetX, targetY) *
            pointSideLine(anchorLT, anchorLB, anchorRB) < 0
        ) {
            return false
        }
        if (pointSideLine(anchorLB.x, anchorLB.y, anchorRB.x, anchorRB.y, targetX, targetY) *
            pointSideLine(anchorLB, anchorRB, anchorLT) < 0
        ) {
            return false
        }
        return true
    }

    /**
     * The same three tests, for the corner at the Anchor.RB position: the line anchorRT–anchorLB
     * against anchorLT, then the lines anchorLT–anchorRT against anchorLB and anchorLT–anchorLB
     * against anchorRT.
     */
    private fun canMoveRightBottom(targetX: Float, targetY: Float): Boolean {
        val anchorLT = mCornerAnchorPoints?.get(Anchor.LT.position) ?: return false
        val anchorRT = mCornerAnchorPoints?.get(Anchor.RT.position) ?: return false
        val anchorLB = mCornerAnchorPoints?.get(Anchor.LB.position) ?: return false
        if (pointSideLine(anchorRT.x, anchorRT.y, anchorLB.x, anchorLB.y, targetX, targetY) *
            pointSideLine(anchorRT, anchorLB, anchorLT) > 0
        ) {
            return false
        }
        if (pointSideLine(anchorLT.x, anchorLT.y, anchorRT.x, anchorRT.y, targetX, targetY) *
            pointSideLine(anchorLT, anchorRT, anchorLB) < 0
        ) {
            return false
        }
        if (pointSideLine(anchorLT.x, anchorLT.y, anchorLB.x, anchorLB.y, targetX, targetY) *
            pointSideLine(anchorLT, anchorLB, anchorRT) < 0
        ) {
            return false
        }
        return true
    }

    /**
     * The same three tests, for the corner at the Anchor.LB position: the line anchorLT–anchorRB
     * against anchorRT, then the lines anchorLT–anchorRT against anchorRB and anchorRT–anchorRB
     * against anchorLT.
     */
    private fun canMoveLeftBottom(targetX: Float, targetY: Float): Boolean {
        val anchorLT = mCornerAnchorPoints?.get(Anchor.LT.position) ?: return false
        val anchorRT = mCornerAnchorPoints?.get(Anchor.RT.position) ?: return false
        val anchorRB = mCornerAnchorPoints?.get(Anchor.RB.position) ?: return false
        if (pointSideLine(anchorLT.x, anchorLT.y, anchorRB.x, anchorRB.y, targetX, targetY) *
            pointSideLine(anchorLT, anchorRB, anchorRT) > 0
        ) {
            return false
        }
        if (pointSideLine(anchorLT.x, anchorLT.y, anchorRT.x, anchorRT.y, targetX, targetY) *
            pointSideLine(anchorLT, anchorRT, anchorRB) < 0
        ) {
            return false
        }
        if (pointSideLine(anchorRT.x, anchorRT.y, anchorRB.x, anchorRB.y, targetX, targetY) *
            pointSideLine(anchorRT, anchorRB, anchorLT) < 0
        ) {
            return false
        }

        return true
    }

    /**
     * Determine drag point
     */
    private fun getPointType(dragPoint: PointF?): Anchor? {
        // Matches with == (equals) and returns the Anchor whose ordinal fits the matching index:
        // corner i gives Anchor.values()[i] and edge i gives Anchor.values()[4 + i], so the enum's
        // declaration order must match these array layouts. Corners are checked first.
        if (dragPoint == null) return null
        if (!checkAnchorPoints(mCornerAnchorPoints) && !checkAnchorPoints(mEdgeAnchorPoints)) return null
        for (i in mCornerAnchorPoints!!.indices) {
            if (dragPoint == mCornerAnchorPoints?.getOrNull(i)) {
                return Anchor.values()[i]
            }
        }
        if (!checkAnchorPoints(mEdgeAnchorPoints)) return null
        for (i in mEdgeAnchorPoints!!.indices) {
            if (dragPoint == mEdgeAnchorPoints?.getOrNull(i)) {
                return Anchor.values()[4 + i]
            }
        }
        return null
    }

    /**
     * update midpoint of points, when crop window changed
     */
    private fun updateMidEdgePoints() {
        // Midpoints are kept current even while edge anchors are hidden, since the window-drag hit
        // test reads them.
        setEdgeMidPoints()
    }

    /**
     * Maps intrinsic image x to view x: x 500 at scale 0.5 and left 50 gives 300; getActualX
     * reverses it.
     */
    private fun getViewPointX(point: PointF): Float {
        return point.x * mScaleX + mActLeft
    }

    private fun getViewPointY(point: PointF): Float {
        return point.y * mScaleY + mActTop
    }

    /**
     * if the cropped area is too small, use default crop points
     */
    fun useDefaultPoint(points: Array<PointF>): Array<PointF> {
        // Compares areas in view pixels, taking the width from points[0] and points[1] and the
        // height from points[0] and points[3]. An 800×600 image (480000) against a 200×250 box
        // (50000) gives 9.6 > 8, so the full-image window is returned. A zero-area box divides to
        // infinity and also returns it. Needs at least four points and leaves the stored corners
        // unchanged.
        val drawableArea = abs(mActHeight * mActWidth)
        val pointWidth = abs(getViewPointX(points[0]) - getViewPointX(points[1]))
        val pointHeight = abs(getViewPointY(points[0]) - getViewPointY(points[3]))
        val pointArea = pointHeight * pointWidth
        if (drawableArea / pointArea > 8) {
            return getFullImageWindow()
        }
        return points
    }

    /**
     * Replaces any previous service; only one is kept.
     */
    fun setCropWindowService(service: ICropWindowService) {
        mCropService = service
    }

}
