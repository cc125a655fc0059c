/*
 * Bridges a TextView's text watcher into an Observable stream that never completes on its own.
 */
package app.reactive.binding.view.widget.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Emitter;
import rx.Observable;

public class TextViewEvents {

    /**
     * The view's text now, then after every change, until unsubscribed.
     */
    public static Observable<CharSequence> textChanges(TextView view) {
        // Each subscriber gets its own watcher. LATEST keeps only the newest text when the
        // subscriber falls behind.
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is added before the first emission, so no change slips in between.
            view.addTextChangedListener(watcher);
            // Unsubscribing removes the watcher, so the view stops calling into a finished
            // emitter.
            emitter.setCancellation(() -> view.removeTextChangedListener(watcher));
            emitter.onNext(view.getText());
        }, Emitter.BackpressureMode.LATEST);
    }
}
