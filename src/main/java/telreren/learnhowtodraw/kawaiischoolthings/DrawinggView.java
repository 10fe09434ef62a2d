package telreren.learnhowtodraw.kawaiischoolthings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The canvas over the step image. Each finger stroke is kept as a path with its own paint, so
 * strokes can be undone and redone. Erasing strokes clear to transparent, which lets the step
 * image beneath show through.
 */
public class DrawinggView extends View {

    /**
     * False while the move and zoom tools own the touches; then strokes aren't drawn.
     */
    public boolean ifDraw = true;
    /**
     * Brush size in dp, as the knob gives it, and colour of the strokes that follow.
     */
    private static int brushSize = 5, paintColor = Color.BLACK;
    private boolean erase = false;
    private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<>(), undone = new ArrayList<>();
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;

    public DrawinggView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setBrushSize(int newSize) {
        brushSize = newSize;
    }

    public static void setPaintColor(int newColor) {
        paintColor = newColor;
    }

    public void onErase(boolean isErase) {
        erase = isErase;
    }

    public void onUndo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void onRedo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void startNew() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap can't be empty, while a first layout pass may give the view no room yet.
        canvasBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes go to a bitmap of their own, so erasing clears only the drawing.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        for (Pair<Path, Paint> stroke : strokes) {
            drawCanvas.drawPath(stroke.first, stroke.second);
        }
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ifDraw) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(paintColor);
                paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize, getResources().getDisplayMetrics()));
                if (erase) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                Path path = new Path();
                path.moveTo(x, y);
                strokes.add(new Pair<>(path, paint));
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                strokes.get(strokes.size() - 1).first.lineTo(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
