/*
 * Challenge trackable of the participation kind. It supplies its own feed template class and type
 * string. It builds its descriptions from string resources, ending each with the coach's user name
 * and switching templates when there is no client content.
 */
package com.raldeto.mobile.ichange.models;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.templates.ChallengeParticipationTrackableFeedTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

public class ChallengeParticipationTrackable extends ChallengeTrackable {
  
  @Override
  public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
    return ChallengeParticipationTrackableFeedTemplate.class;
  }
  
  @Override
  public String getType() {
    return TrackableType.ChallengeParticipation.toString();
  }
  
  @Override
  public String getChallengeDescription() {
    // Null or empty client content picks the no-description resource; both branches call
    // getCoach().getUserName(), so a null coach throws NullPointerException.
    return TextUtils.isEmpty(getClientContent())
        ? AndroidResourceLocator.get().getFormattedString(R.string.challenge_1_challenge_participation_nodesc_text, getChallengeName(), getChallengeStartDate(), getChallengeEndDate(), getCoach().getUserName())
        : AndroidResourceLocator.get().getFormattedString(R.string.challenge_1_challenge_participation_text, getChallengeName(), getClientContent(), getChallengeStartDate(), getChallengeEndDate(), getCoach().getUserName());
  }

  @Override
  public String getChallengeSimpleDescription() {
    return AndroidResourceLocator.get().getText(R.string.challenge_1_challenge_participation_simple_text);
  }
}
