/*
 * Abstract base requiring each challenge trackable to supply full and short descriptions.
 */
package com.raldeto.mobile.ichange.models;

public abstract class ChallengeTrackable extends Trackable {

  public abstract String getChallengeDescription();
  public abstract String getChallengeSimpleDescription();
  
}
