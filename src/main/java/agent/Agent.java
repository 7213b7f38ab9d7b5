/*
 * Contract for a player in the mole game. A player keeps suspicions about its competitors and
 * hears other players' accusations. It votes and performs assignments, and it is told assignment
 * results, eliminations and the end of the game.
 */
package agent;

import game.Assignment;

import java.util.ArrayList;
import java.util.Collection;

public interface Agent
{
    Agent vote();

    boolean doAssignment(Assignment a);

    Agent tellConversation();

    void listenConversation(Agent other, Agent suspicion);

    void updateSuspicion(Agent a, double factor);

    void normalizeSuspicions();

    void addCompetitor(Agent a);

    void addCompetitors(Collection<Agent> col);

    boolean isMole();

    String getName();

    void informElimination(Agent loser);

    boolean isEliminated();

    void eliminate();

    void informAssResult(boolean hasSucceeded,
        ArrayList<Agent> ThatHaveTried,
        ArrayList<Agent> thatHaveSabotaged);

    void informGameEnd(int number);
}
