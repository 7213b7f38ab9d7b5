package agent;

import game.Assignment;

import java.util.ArrayList;

import tools.ListTools;

/**
 * A contestant that decides whether to sabotage depending on how many
 * competitors are watching it.
 *
 */
public class RationalPlayer extends Contestant
{

    public RationalPlayer(String name)
    {
        super(name);
        setTypeString("rational player");
    }

    /**
     * If nobody watches, the player supports the assignment. If more than
     * half of the competitors watch, it sabotages to make itself suspicious;
     * otherwise it tries to make the assignment succeed.
     *
     */
    @Override
    public boolean doAssignment(Assignment ass)
    {

        // An empty list stands for no spectators, and in that case the player always cooperates.
        ArrayList<Agent> spectatorList = ass.getSpectators(this);
        // there are no spectators

        if (spectatorList.isEmpty())
        {
            ponder("Nobody can see what I am doing, so it is useless to try" +
                    " to sabotage.");
            return true;
        }

        String spectatorString = ListTools.parseListToSummation(
                (ArrayList<Agent>) spectatorList.clone());

        // Integer division: with 5 competitors half is 2, so 3 or more spectators lead to
        // sabotage.
        if (spectatorList.size() > (getNumberOfCompetitors() / 2))
        {
            ponder("Since " + spectatorString + " can see what I do, this may"
                    + " be an excellent moment to make myself suspicious.");
            // The beliefs are cleared only on the cooperating paths, so after sabotage they are
            // kept.
            return false;
        }

        ponder("Only " + spectatorString + " can see me perform. Raising" +
                " suspicion is futile, I will try to make the assignment " +
                "succeed.");
        clearSecondOrderBelief();
        return true;
    }
}
