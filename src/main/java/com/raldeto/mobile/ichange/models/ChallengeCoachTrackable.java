/*
 * Challenge trackable of the coach kind. It supplies its own feed template class and type string.
 * It builds its descriptions from string resources, using a separate template when there is no
 * client content.
 */
package com.raldeto.mobile.ichange.models;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.templates.ChallengeCoachTrackableFeedTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

public class ChallengeCoachTrackable extends ChallengeTrackable {
  
  @Override
  public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
    return ChallengeCoachTrackableFeedTemplate.class;
  }
  
  @Override
  public String getType() {
    return TrackableType.ChallengeCoach.toString();
  }
  
  @Override
  public String getChallengeDescription() {
    // Null or empty client content uses the no-description resource, formatted with name, start
    // and end; otherwise the client content goes in as the second argument.
    return TextUtils.isEmpty(getClientContent())
        ? AndroidResourceLocator.get().getFormattedString(R.string.challenge_1_challenge_coach_nodesc_text, getChallengeName(), getChallengeStartDate(), getChallengeEndDate())
        : AndroidResourceLocator.get().getFormattedString(R.string.challenge_1_challenge_coach_text, getChallengeName(), getClientContent(), getChallengeStartDate(), getChallengeEndDate());
  }

  @Override
  public String getChallengeSimpleDescription() {
    return AndroidResourceLocator.get().getText(R.string.challenge_1_challenge_coach_simple_text);
  }
}
