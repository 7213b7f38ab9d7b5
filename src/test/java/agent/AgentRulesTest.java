/*
 * Checks the agents' suspicion bookkeeping, voting and sabotage choices one rule at a time,
 * driving each agent directly without a game. Shares are read back through assertShares, and
 * watchedBy fakes an assignment so that doAssignment sees exactly the chosen spectators.
 */
package agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.Assignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AgentRulesTest
{

    private final Contestant a = new Contestant("a");
    private final Contestant b = new Contestant("b");
    private final Contestant d = new Contestant("d");

    /** An assignment in which the performer is watched by exactly the given spectators. */
    private static Assignment watchedBy(Agent performer, Agent... spectators)
    {
        // The instance initializer runs after the Assignment constructor, which is given no
        // agents, and puts the performer's spectators straight into agentSeenBy.
        return new Assignment(new ArrayList<Agent>(), 0.5)
        {
            {
                agentSeenBy.put(performer, new ArrayList<Agent>(Arrays.asList(spectators)));
            }
        };
    }

    private static ArrayList<Agent> list(Agent... agents)
    {
        return new ArrayList<Agent>(Arrays.asList(agents));
    }

    /**
     * Takes agent, share pairs; the size check fails on any extra entry, such as the agent's own.
     */
    private static void assertShares(AgentImplementation agent, Object... agentsAndShares)
    {
        Map<Agent, Double> suspicions = agent.getSuspicions();
        assertEquals(agentsAndShares.length / 2, suspicions.size(), suspicions.toString());
        for (int i = 0; i < agentsAndShares.length; i += 2)
        {
            assertEquals((Double) agentsAndShares[i + 1], suspicions.get(agentsAndShares[i]), 1e-9);
        }
    }

    @Test
    void suspicionsStartAtTheAverageAndSumToOne()
    {
        Contestant c = new Contestant("c");
        // Though c is in the list, only a and b get a share, each the average 0.5.
        c.addCompetitors(list(c, a, b));
        assertShares(c, a, 0.5, b, 0.5);

        c.updateSuspicion(a, 3);
        c.updateSuspicion(b, -1);
        c.updateSuspicion(c, 5);
        c.normalizeSuspicions();
        assertShares(c, a, 0.75, b, 0.25);

        // These match giving d the average 0.5 of the present shares and dividing all three by
        // their total 1.5: a 0.75/1.5 = 0.5, b 0.25/1.5, d 0.5/1.5 = 1/3.
        c.addCompetitor(d);
        assertShares(c, a, 0.5, b, 0.25 / 1.5, d, 1 / 3.0);

        for (Agent other : list(a, b, d))
        {
            c.updateSuspicion(other, 0);
        }
        // All-zero shares normalize back to equal ones.
        c.normalizeSuspicions();
        assertShares(c, a, 1 / 3.0, b, 1 / 3.0, d, 1 / 3.0);
    }

    @Test
    void theVoteIsPickedAmongTheMostSuspected()
    {
        Contestant c = new Contestant("c");
        c.addCompetitors(list(a, b, d));
        // d ends below a and b, and the 200 draws must hit both a and b, so a tie among the most
        // suspected is broken differently across calls.
        c.updateSuspicion(d, 0.5);
        c.normalizeSuspicions();
        Set<Agent> votes = new HashSet<Agent>();
        for (int i = 0; i < 200; i++)
        {
            c.decideVote();
            votes.add(c.vote());
        }
        assertEquals(Set.of(a, b), votes);
    }

    @Test
    void aContestantSuspectsWhomItSawSabotageAndClearsWhomALoserAccused()
    {
        Contestant c = new Contestant("c");
        Contestant e = new Contestant("e");
        c.addCompetitors(list(a, b, d, e));
        // In this failed assignment a is expected to become least suspected, the unlisted d middle
        // and b most, with the shares still summing to one.
        c.informAssResult(false, list(a), list(b));
        Map<Agent, Double> s = c.getSuspicions();
        assertTrue(s.get(a) < s.get(d) && s.get(d) < s.get(b), s.toString());
        assertEquals(1.0, s.values().stream().mapToDouble(Double::doubleValue).sum(), 1e-9);
        assertSame(b, c.vote());
        assertTrue(c.getPonderings().contains("I saw b sabotaging the assignment!"));

        // a is heard accusing b; after a is eliminated b drops to zero, and after d, heard
        // accusing c, goes too, e holds everything.
        c.listenConversation(a, b);
        c.listenConversation(d, c);
        c.informElimination(a);
        assertShares(c, b, 0.0, d, 0.5, e, 0.5);
        c.informElimination(d);
        assertShares(c, b, 0.0, e, 1.0);
    }

    @Test
    void aMoleReadsResultsAndEliminationsLikeAContestant()
    {
        Mole m = new Mole("m");
        m.addCompetitors(list(a, b, d));
        m.informAssResult(true, list(a), list(b));
        assertSame(b, m.vote());
        assertEquals("Unfortunately the assignment was a success.", m.getPonderings().getLast());
        m.listenConversation(a, d);
        m.informElimination(a);
        assertShares(m, b, 1.0, d, 0.0);
    }

    @Test
    void aRationalPlayerSabotagesOnlyWhenMoreThanHalfWatch()
    {
        RationalPlayer r = new RationalPlayer("r");
        // With three competitors one watcher is not more than half, but two are.
        r.addCompetitors(list(a, b, d));
        assertTrue(r.doAssignment(watchedBy(r)));
        assertEquals("Nobody can see what I am doing, so it is useless to try to sabotage.",
                r.getPonderings().getLast());
        assertTrue(r.doAssignment(watchedBy(r, a)));
        assertFalse(r.doAssignment(watchedBy(r, a, b)));
    }

    @Test
    void aSlyDogSabotagesBeforeThoseWhoSuspectItOrItsSuspect()
    {
        SlyDog s = new SlyDog("s");
        s.addCompetitors(list(a, b, d));
        s.updateSuspicion(d, 2);
        s.decideVote();
        assertTrue(s.doAssignment(watchedBy(s)));
        // One hearing of a is not enough to sabotage before a; after the second hearing it
        // sabotages before a and b.
        s.listenConversation(a, s);
        assertTrue(s.doAssignment(watchedBy(s, b)));
        assertTrue(s.doAssignment(watchedBy(s, a)));
        s.listenConversation(a, s);
        assertFalse(s.doAssignment(watchedBy(s, a, b)));
        s.listenConversation(b, d);
        assertFalse(s.doAssignment(watchedBy(s, b)));
    }

    @Test
    void aSmartMoleLaysLowOnlyBeforeOneWhoSuspectsIt()
    {
        assertFalse(new Mole("m").doAssignment(watchedBy(a)));
        SmartMole m = new SmartMole("m");
        m.addCompetitors(list(a, b, d));
        assertFalse(m.doAssignment(watchedBy(m)));
        m.listenConversation(a, m);
        m.listenConversation(b, d);
        // The same pair of watchers gets a good job once, then sabotage.
        assertTrue(m.doAssignment(watchedBy(m, a, b)));
        assertFalse(m.doAssignment(watchedBy(m, a, b)));
    }

}
