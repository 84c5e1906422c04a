package com.software.altemic.countbattle;

import android.content.Context;

/**
 * Every getter resolves its string resource through the held Context on each call; nothing is
 * cached.
 */
public class Messages     {

    Context context;

    /**
     * The Context stays referenced for as long as this object lives, so an Activity passed here
     * stays reachable too.
     */
    public Messages(Context _context)
    {
        context = _context;
    }

    public String getCorrect() {
        return  context.getString(R.string.Correct);
    }
    public String getInCorrect() {
        return  context.getString(R.string.inCorrect);
    }
    public String getScore() {
        return  context.getString(R.string.Score);
    }
    public String getYes() {
        return  context.getString(R.string.YesMessage);
    }
    public String getNo() {
        return context.getString(R.string.NoMessage);
    }
    public String getReady() {
        return context.getString(R.string.GetReady);
    }
    public String getYouWin() {
        return context.getString(R.string.YouWin);
    }
    public String getDraw() {
        return context.getString(R.string.Draw);
    }
    public String getYouLoose() {
        return context.getString(R.string.YouLoose);
    }
    public String getYourScore() {
        return context.getString(R.string.YourScoreIs);
    }
    public String getOponentScore() {
        return context.getString(R.string.YourOponentResult);
    }
    public String getGameOver() {
        return context.getString(R.string.GameOver);
    }
    public String getDoYouWantRematch() {
        return context.getString(R.string.DoYouWantRematch);
    }
    public String getSureRematch() {
        return context.getString(R.string.SureRematch);
    }
    /**
     * Each match status has a title and a message read from paired MATCH_STATUS_* resources.
     */
    public String get_MATCH_STATUS_CANCELED_TITLE() {
        return context.getString(R.string.MATCH_STATUS_CANCELED_TITLE);
    }
    public String get_MATCH_STATUS_CANCELED_MESSAGE() {
        return context.getString(R.string.MATCH_STATUS_CANCELED_MESSAGE);
    }
    public String get_MATCH_STATUS_EXPIRED_TITLE() {
        return context.getString(R.string.MATCH_STATUS_EXPIRED_TITLE);
    }
    public String get_MATCH_STATUS_EXPIRED_MESSAGE() {
        return context.getString(R.string.MATCH_STATUS_EXPIRED_MESSAGE);
    }
    public String get_MATCH_STATUS_AUTO_MATCHING_TITLE() {
        return context.getString(R.string.MATCH_STATUS_AUTO_MATCHING_TITLE);
    }
    public String get_MATCH_STATUS_AUTO_MATCHING_MESSAGE() {
        return context.getString(R.string.MATCH_STATUS_AUTO_MATCHING_MESSAGE);
    }
    public String get_MATCH_STATUS_COMPLETE_TITLE() {
        return context.getString(R.string.MATCH_STATUS_COMPLETE_TITLE);
    }
    public String get_MATCH_STATUS_COMPLETE_MESSAGE() {
        return context.getString(R.string.MATCH_STATUS_COMPLETE_MESSAGE);
    }
    public String getAlas() {
        return context.getString(R.string.Alas);
    }
    public String getItsNotYourTurn() {
        return context.getString(R.string.ItsNotYourTurn);
    }
    public String getGoodInitiative() {
        return context.getString(R.string.GoodInitiative);
    }
    public String getWaitingForInvitations() {
        return context.getString(R.string.WaitingForInvitations);
    }
    public String getNoActiveMatches() {
        return context.getString(R.string.NoActiveMatches);
    }
    public String getMatch() {
        return context.getString(R.string.Match);
    }
    public String getLeft() {
        return context.getString(R.string.Left);
    }
    public String getLeftMatchMessage() {
        return context.getString(R.string.LeftMatchMessage);
    }
    public String getInvitationArrived() {
        return context.getString(R.string.InvitationArrived);
    }
    public String getInvitationRemoved() {
        return context.getString(R.string.InvitationRemoved);
    }
    public String getMatchWasUpdated() {
        return context.getString(R.string.MatchWasUpdated);
    }
    public String getMatchWasRemoved() {
        return context.getString(R.string.MatchWasRemoved);
    }
    public String getWarning() {
        return context.getString(R.string.Warning);
    }
    public String getHello() {
        return  context.getString(R.string.Hello);
    }
    public String getHelloCounter() {
        return context.getString(R.string.HelloCounter);
    }
    public String getWith() {
        return context.getString(R.string.With);
    }

    /**
     * Operation names come from the button label resources, so changing a button label changes
     * these texts as well.
     */
    public String getMultiplication() {
        return context.getString(R.string.MultiplyButton);
    }
    public String getAddition() {
        return context.getString(R.string.AddButton);
    }
    public String getDivision() {
        return context.getString(R.string.DivideButton);
    }
    public String getSubtraction() {
        return context.getString(R.string.SubtractButton);
    }

    /**
     * For example, 5 gives "-> 5" and -5 gives "-> -5". The built text is used as a format
     * pattern, but it holds only the arrow, digits and a minus sign, so it contains no format
     * specifiers.
     */
    public static String ConsoleFormat(int input)
    {
       return String.format("-> " + String.valueOf(input));
    }
}
