/*
 * Lays out a real RecyclerView with SimpleDefaultItemAnimator and two fixed rows under
 * Robolectric. It then calls animateAdd and runPendingAnimations on the second row's holder
 * directly, as the list would for a new row. isAnimating must report only that adapter position
 * until the main looper has advanced two seconds. After that, neither the row nor the animator is
 * running.
 */
package com.zennoria.meeting.call.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleDefaultItemAnimatorTest {

    /**
     * Two fixed rows, each a full-width TextView 60 pixels tall, so both are laid out and get
     * holders.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> names = new ArrayList<>(List.of("Ann", "Ben"));

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    @Test
    public void anAddedRowAnimatesUntilItsAnimationFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        SimpleDefaultItemAnimator animator = new SimpleDefaultItemAnimator();
        list.setItemAnimator(animator);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        list.setAdapter(rows);
        activity.setContentView(list);
        // Draining runs the first layout pass, without which findViewHolderForAdapterPosition
        // would find no holder.
        shadowOf(Looper.getMainLooper()).idle();

        // Ben's row fades in, as the list asks its animator for a new row.
        RecyclerView.ViewHolder ben = list.findViewHolderForAdapterPosition(1);
        // animateAdd only queues the add, and runPendingAnimations starts it.
        animator.animateAdd(ben);
        animator.runPendingAnimations();
        // isAnimating takes an adapter position: 1 is the added row, and 0 was never animated.
        assertTrue(animator.isAnimating(1));
        assertFalse(animator.isAnimating(0));

        // Advances the main looper's clock two seconds, running the animation's frames and its end
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(animator.isAnimating(1));
        assertFalse(animator.isRunning());
    }
}
