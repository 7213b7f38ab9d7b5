/*
 * Checks the game's assignment, conversation, elimination and round rules by running each event on
 * real agents and reading both the story lines it returns and the agents' ponderings. competitors
 * sets agents up as a game would, and voteFor fixes a voter's choice beforehand; outcomes left to
 * chance are either repeated over many runs or checked only for properties every outcome must
 * share.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agent.Agent;
import agent.Contestant;
import agent.Mole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class GameRulesTest
{

    /** The agents as a game starts them: each one a competitor of all the others. */
    private static ArrayList<Agent> competitors(Agent... agents)
    {
        // Each agent gets the whole list, itself included.
        ArrayList<Agent> list = new ArrayList<Agent>(Arrays.asList(agents));
        for (Agent a : list)
        {
            a.addCompetitors(list);
        }
        return list;
    }

    /** Makes the voter suspect only the target, and lets it decide its vote. */
    private static void voteFor(Agent voter, Agent target, List<Agent> agents)
    {
        for (Agent other : agents)
        {
            // Zeroing all shares and normalizing gives equal ones, so the later update of the
            // target alone decides whom the voter suspects most.
            voter.updateSuspicion(other, 0);
        }
        voter.normalizeSuspicions();
        voter.updateSuspicion(target, 2);
        // A success report with nobody listed is the step that makes the voter settle its vote.
        voter.informAssResult(true, new ArrayList<Agent>(), new ArrayList<Agent>());
    }

    @Test
    void everyAgentWorksInOneSubtaskAndSeesOnlyItsMembers()
    {
        // Repeated over 50 fresh assignments to cover whatever splits they make of six agents.
        for (int run = 0; run < 50; run++)
        {
            ArrayList<Agent> agents = competitors(new Mole("m"), new Contestant("a"), new Contestant("b"),
                    new Contestant("c"), new Contestant("d"), new Contestant("e"));
            Assignment ass = new AssignmentByGroup(agents, 0.5);
            for (Agent a : agents)
            {
                Set<Agent> group = new HashSet<Agent>(ass.getSpectated(a));
                assertFalse(group.contains(a));
                group.add(a);
                for (Agent b : agents)
                {
                    // Seeing must agree in both directions, and everyone in a's group must see
                    // exactly that group, so the groups split the agents.
                    assertEquals(ass.getSpectated(a).contains(b), ass.getSpectators(b).contains(a));
                    if (group.contains(b))
                    {
                        Set<Agent> groupOfB = new HashSet<Agent>(ass.getSpectated(b));
                        groupOfB.add(b);
                        assertEquals(group, groupOfB);
                    }
                }
            }
        }
    }

    @Test
    void anAssignmentSucceedsWhenGoodResultsOutnumberBadOnes()
    {
        for (int run = 0; run < 100; run++)
        {
            Mole m = new Mole("m");
            Contestant a = new Contestant("a");
            // Entry 1 of the story goes unchecked; entries 2 and 3 report a, then m.
            LinkedList<String> story = new AssignmentEvent().execute(competitors(m, a));
            assertEquals("The new assignment starts!", story.get(0));
            assertTrue(story.get(2).startsWith("a "), story.get(2));
            assertTrue(story.get(3).startsWith("m "), story.get(3));
            // Each good result counts +1 and each bad one -1, so with two agents the balance is 2,
            // 0 or -2; only two good results make a success, and a one-one tie is a failure.
            int balance = (story.get(2).endsWith("did a good job on this assignment.") ? 1 : -1)
                    + (story.get(3).endsWith("accidentally did a very good job.") ? 1 : -1);
            assertEquals(balance > 0 ? "In the end, the assignment succeeded!" : "In the end, the assignment was a failure.",
                    story.get(4));
            // Running the assignment also leaves both agents with a vote.
            assertNotNull(m.vote());
            assertNotNull(a.vote());
        }
    }

    @Test
    void conversationsPairDistinctPartnersWhoHearEachOthersVote()
    {
        ArrayList<Agent> agents = competitors(new Contestant("a"), new Contestant("b"), new Contestant("c"),
                new Contestant("d"), new Contestant("e"));
        for (Agent a : agents)
        {
            // The success report makes each agent settle its vote before it can tell a partner.
            a.informAssResult(true, new ArrayList<Agent>(), new ArrayList<Agent>());
        }
        LinkedList<String> story = new ConversationEvent().execute(agents);
        // The story holds only the summary line, spelled exactly as the program prints it.
        assertEquals(List.of("Conversations ended, in total 4 converstations took place."), story);

        // In the second form the speaker's vote is the listener itself, so group 3 holds the
        // speaker and the listener's own name is the vote.
        Pattern told = Pattern.compile("Interesting, (.) just told me he believes (.) is the mole\\.|Apparently, (.) thinks I am the mole\\.");
        Set<String> talks = new HashSet<String>();
        for (Agent listener : agents)
        {
            for (String pondering : ((Contestant) listener).getPonderings())
            {
                Matcher m = told.matcher(pondering);
                if (m.matches())
                {
                    String speaker = m.group(1) != null ? m.group(1) : m.group(3);
                    String vote = m.group(1) != null ? m.group(2) : listener.getName();
                    Agent speakerAgent = agents.stream().filter(x -> x.getName().equals(speaker)).findFirst().get();
                    assertEquals(speakerAgent.vote().getName(), vote);
                    // Names are single letters, so speaker and listener joined make a two-letter
                    // key that must not repeat.
                    assertTrue(talks.add(speaker + listener.getName()), talks.toString());
                }
            }
        }
        // Four conversations give eight one-way talks, and each key reversed must also occur, so
        // every talk went both ways.
        assertEquals(8, talks.size());
        for (String talk : talks)
        {
            assertTrue(talks.contains(new StringBuilder(talk).reverse().toString()), talks.toString());
        }
    }

    @Test
    void oneWrongVoterGoesUnlessEveryoneFoundTheMole()
    {
        Mole m = new Mole("m");
        Contestant a = new Contestant("a");
        Contestant b = new Contestant("b");
        Contestant c = new Contestant("c");
        ArrayList<Agent> agents = competitors(m, a, b, c);
        for (Agent voter : List.of(a, b, c))
        {
            voteFor(voter, m, agents);
        }
        Round round = new Round(1, 1);
        LinkedList<String> story = new EliminationEvent(round).execute(agents);
        // When all voters found the mole the game ends and nobody is removed.
        assertEquals("Everyone voted for the mole, the mole has been discovered!", story.getLast());
        assertTrue(round.gameEnded());
        assertEquals(4, agents.size());
        assertEquals("We catch the mole! We win!!!", a.getPonderings().getLast());
        assertEquals("Too bad! It seems I wasn't cautious enough...", m.getPonderings().getLast());

        // Now b and c vote wrongly while a still votes for m, so exactly one of b and c must go
        // and the game continues.
        voteFor(b, c, agents);
        voteFor(c, a, agents);
        round = new Round(1, 1);
        story = new EliminationEvent(round).execute(agents);
        assertFalse(round.gameEnded());
        assertEquals("a voted for m, the mole.", story.get(1));
        Contestant loser = b.isEliminated() ? b : c;
        assertNotEquals(b.isEliminated(), c.isEliminated());
        assertEquals("b, and c voted wrong, " + loser.getName() + " was eliminated from the game!", story.get(2));
        // The loser leaves the list, the others keeping their order, and leaves a's suspicions
        // too.
        assertEquals(List.of(m, a, loser == b ? c : b), agents);
        assertFalse(a.getSuspicions().containsKey(loser));
    }

    @Test
    void aRoundRunsItsEventsInOrderThenEnds()
    {
        ArrayList<Agent> agents = competitors(new Mole("m"), new Contestant("a"), new Contestant("b"),
                new Contestant("c"), new Contestant("d"));
        // With 2 as the first argument the round is expected to run two assignment and
        // conversation pairs, then the vote and a closing step.
        Round round = new Round(2, 1);
        String[] events = {"The new assignment starts!", "Conversations ended", "The new assignment starts!",
            "Conversations ended", "All contestants have to decide whom they will vote for...", "Round ended!"};
        for (String event : events)
        {
            assertFalse(round.hasEnded());
            // Each step returns its story with the event's opening line first.
            assertTrue(round.nextStep(agents).getFirst().startsWith(event));
        }
        assertTrue(round.hasEnded());
    }

    @Test
    void withTwoLeftTheOneWhoIsNotTheMoleWins()
    {
        Mole m = new Mole("m");
        Contestant a = new Contestant("a");
        Round round = new Round(1, 1);
        // With only the mole and one other left, the first step ends the game at once and names
        // the other as winner.
        assertEquals(List.of("a wins the game!"), round.nextStep(competitors(m, a)));
        assertTrue(round.gameEnded());
        assertEquals("Hooray! I deceived everyone!", m.getPonderings().getLast());
        assertEquals("Yes! Yes! I win! I fight with the mole until the end!!!", a.getPonderings().getLast());
    }
}
