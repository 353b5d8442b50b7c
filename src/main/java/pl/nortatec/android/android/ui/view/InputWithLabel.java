/*
 * Labelled text field whose label colour reflects focus and, once a mandatory validator is set,
 * whether the current text is valid. The constructor reads the hint and label text from XML
 * attributes; onFinishInflate then finds the input and label, applies them and registers this view
 * for focus and text changes. Focus changes and each edit call validate, which recolours the
 * label. Without a mandatory validator only focus changes recolour it, switching between the
 * active and inactive colours.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.nortatec.android.R;

public class InputWithLabel extends LinearLayout implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Called with this view's id, so one validator can serve several fields; isMandatory decides
     * whether validation runs at all.
     */
    public interface Validator {
        boolean validate(int id, String value);
        boolean isMandatory(int id);
    }

    protected TextView label;

    protected EditText input;

    protected CharSequence inputHint;

    protected CharSequence labelText;

    /**
     * Subclasses can override these ids to use a layout with different view ids.
     */
    protected int getInputId() {
        return R.id.input;
    }

    protected int getLabelId() {
        return R.id.input_label;
    }

    @ColorInt
    int labelErrorColor;

    @ColorInt
    int labelActiveNoError;

    @ColorInt
    int labelNoActive;

    private Validator validator;

    /**
     * Set in setValidator: true only for a non-null validator that reports this view's id as
     * mandatory, and not recomputed if the id changes later.
     */
    private boolean shouldValidate;

    void afterInject() {
        setOrientation(VERTICAL);
    }

    /**
     * Without validation the label only switches between active and inactive colours; with
     * validation, validate picks the colour instead.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!shouldValidate) {
            label.setTextColor(hasFocus ? labelActiveNoError : labelNoActive);
        }
        validate(hasFocus);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        input = (EditText) findViewById(getInputId());
        input.setOnFocusChangeListener(this);
        input.addTextChangedListener(this);

        if(!TextUtils.isEmpty(inputHint)) {
            input.setHint(inputHint);
        }

        label = (TextView) findViewById(getLabelId());
        label.setText(labelText);
    }

    /**
     * Only valid after onFinishInflate, because input is assigned there; the same holds for every
     * method that uses input.
     */
    public IBinder getWindowToken() {
        return input.getWindowToken();
    }


    public void setOnEditorActionListener(final TextView.OnEditorActionListener listener) {
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return listener.onEditorAction(v, actionId, event);
            }
        });
    }

    public void setInputType(int type) {
        input.setRawInputType(type);
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
        this.shouldValidate = validator != null && validator.isMandatory(getId());
    }

    /**
     * Returns the text without leading or trailing whitespace, while validation is given the text
     * exactly as typed.
     */
    public String getInput() {
        return input.getText().toString().trim();
    }

    private boolean isValidInternal() {
        String text = input.getText().toString();
        // Empty text counts as invalid before the validator is consulted.
        return !TextUtils.isEmpty(text) && validator.validate(getId(), text);
    }

    private void validate(boolean hasFocus) {
        if (!shouldValidate) {
            return;
        }
        if (validator == null || !validator.isMandatory(getId())) {
            return;
        }
        int color;
        boolean valid = isValidInternal();
        if (valid) {
            color = hasFocus ? labelActiveNoError : labelNoActive;
        } else {
            // Invalid and unfocused gives the error colour at alpha 100 of 255, about 39% opacity;
            // invalid and focused gives it fully opaque.
            color = hasFocus ? labelErrorColor : ColorUtils.setAlphaComponent(labelErrorColor, 100);
        }

        label.setTextColor(color);
    }


    public InputWithLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCustomAttributes(attrs);
    }

    /**
     * Runs in the constructor, before inflation, so the hint and label text are ready when
     * onFinishInflate applies them.
     */
    private void initCustomAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.InputWithLabel,
                0, 0
        );

        // Index 0 is read as the hint and index 1 as the label, following the attribute order of
        // the InputWithLabel styleable; recycle returns the array for reuse.
        inputHint = a.getText(0);
        labelText = a.getText(1);
        a.recycle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit revalidates as focused, since text is typed into the focused field.
        validate(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setText(String input) {
        this.input.setText(input);
    }
}
