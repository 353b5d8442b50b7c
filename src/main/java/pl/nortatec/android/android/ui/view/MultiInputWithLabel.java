/*
 * An InputWithLabel variant whose input is a MultiAutoCompleteTextView. It passes the adapter,
 * tokenizer and item-click listener on to that widget, and gives the base class the multi_input
 * and multi_label ids.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import pl.nortatec.android.R;

public class MultiInputWithLabel
    extends InputWithLabel
    implements View.OnFocusChangeListener
{

    public MultiInputWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        // The cast holds only if the view held in input is a MultiAutoCompleteTextView; any other
        // view throws ClassCastException. The same holds for the two setters below.
        MultiAutoCompleteTextView minput = (MultiAutoCompleteTextView) input;
        minput.setAdapter(adapter);
    }

    public void setTokenizer(MultiAutoCompleteTextView.Tokenizer tokenizer) {
        MultiAutoCompleteTextView minput = (MultiAutoCompleteTextView) input;
        minput.setTokenizer(tokenizer);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        MultiAutoCompleteTextView multiAutoCompleteTextView = (MultiAutoCompleteTextView) input;
        multiAutoCompleteTextView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected int getInputId() {
        return R.id.multi_input;
    }

    @Override
    protected int getLabelId() {
        return R.id.multi_label;
    }
}
