/*
 * Exposes the playScoreAdapter property of one PlayScoreActivity instance as a Kotlin mutable
 * property reference. get and set route through the activity's static accessor pair, with the
 * bound receiver as argument. The name, owner and signature methods describe that property for
 * Kotlin reflection.
 */
package app.video.score;

import cn.dorrivio.vod.ui.score.PlayScoreActivity;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class PlayScoreAdapterProperty extends MutablePropertyReference0 {
    @Override
    public Object get() {
        return PlayScoreActivity.getPlayScoreAdapter((PlayScoreActivity) this.receiver);
    }

    @Override
    public void set(Object value) {
        PlayScoreActivity.setPlayScoreAdapter((PlayScoreActivity) this.receiver, (PlayScoreAdapter) value);
    }

    public PlayScoreAdapterProperty(PlayScoreActivity activity) {
        // The activity passed here becomes the receiver that get and set cast back to
        // PlayScoreActivity.
        super(activity);
    }

    @Override
    public String getName() {
        return "playScoreAdapter";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlayScoreActivity.class);
    }

    @Override
    public String getSignature() {
        return "getPlayScoreAdapter()Lcn/dorrivio/vod/ui/score/PlayScoreAdapter;";
    }
}
