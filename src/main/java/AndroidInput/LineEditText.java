/*
 * An EditText that draws a fixed-colour line along its bottom and moves the caret to the end of
 * the text whenever the selection collapses to a single point.
 */
package AndroidInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
	// 用于画线的画笔
	private Paint paint;

	// 在构造函数中对笔的样式、颜色进行设置
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();// 定义笔   
		paint.setStyle(Paint.Style.STROKE);// 设置画笔的样式为描边
		paint.setColor(0xff009688);// 设置画笔的颜色   
	}

	// 重写onDraw方法，在底部画一条线
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);// 让父类先完成自身的绘制    
		// The line sits 2 px above the bottom edge and its end x is 1000 px past the view's width,
		// so it spans at least the full width.
		canvas.drawLine(0, getHeight() - 2, getWidth() + 1000,
				getHeight() - 2, paint);// 开始实现绘制  
	}

	// 光标变化时将光标移到末尾
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// Only a collapsed selection is moved, so a range selection is kept while a tap inside the
		// text still puts the caret at the end.
		if (selStart == selEnd) {
			// 如果选择的字符个数为0的话   
			// 如果根本就没有东西的话。
			if (getText() == null) {
				setSelection(0);// 设置光标在 start的位置
			} else {
				setSelection(getText().length());//设置光标在 end位置
			}
		}
	}
}
