/*
 * Part of the journey-planner replacement (see TalnolorServer): trip searches on the timetable.
 * A connection scan over the trips of the day before, the day itself and the day after, forwards
 * (earliest arrival after a time) and backwards (latest departure before a time), with walks
 * between nearby stops and to or from an address.
 */
package stubs.talnolor;

import stubs.talnolor.Timetable.Place;
import stubs.talnolor.Timetable.Trip;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Planner {

    private static final int NONE = Integer.MAX_VALUE / 2;

    /** A part of a journey: a ride on a trip (from/to are stop indexes of its route) or a walk. */
    static final class Leg {
        Trip trip;
        int from;
        int to;
        Place fromPlace;
        Place toPlace;
        int dep;
        int arr;
        int metres;

        boolean isWalk() {
            return trip == null;
        }
    }

    /** A found connection; times are minutes after the midnight of base. */
    static final class Journey {
        final LocalDate base;
        final List<Leg> legs = new ArrayList<>();

        Journey(LocalDate base) {
            this.base = base;
        }

        int dep() {
            return legs.get(0).dep;
        }

        int arr() {
            return legs.get(legs.size() - 1).arr;
        }

        int changes() {
            int rides = 0;
            for (Leg l : legs) {
                rides += l.isWalk() ? 0 : 1;
            }
            return Math.max(0, rides - 1);
        }

        String key() {
            StringBuilder b = new StringBuilder();
            for (Leg l : legs) {
                b.append(l.isWalk() ? "W" + l.fromPlace.key() + ">" + l.toPlace.key() : l.trip.jid() + ":" + l.from + "-" + l.to)
                        .append(';');
            }
            return b.toString();
        }
    }

    /** Restrictions of a search: product classes (bit mask), most changes, lines only or not ridden. */
    static final class Options {
        int classes = -1;
        int maxChanges = -1;
        List<String> lines;
        boolean linesIncluded;

        boolean rides(Timetable.Line line) {
            return lines == null || lines.contains(line.shortName) == linesIncluded;
        }
    }

    private static final class Ride {
        final Trip trip;
        final int from;
        final int dep;
        final int arr;
        final int rank;

        Ride(Trip trip, int from, int dep, int arr, int rank) {
            this.trip = trip;
            this.from = from;
            this.dep = dep;
            this.arr = arr;
            this.rank = rank;
        }

        Place fromStop() {
            return trip.route.stops[from];
        }

        Place toStop() {
            return trip.route.stops[from + 1];
        }
    }

    /** How a stop was reached (forwards) or left (backwards). */
    private static final class Step {
        Ride board;
        Ride alight;
        int walkFrom = -1;
        int metres;
        boolean access;
    }

    private final Timetable timetable;

    Planner(Timetable timetable) {
        this.timetable = timetable;
    }

    /** Where one can get on or off, with the walk from or to the place itself. */
    List<int[]> access(Place place) {
        List<int[]> list = new ArrayList<>();
        if (place.isStop()) {
            list.add(new int[] {place.index, 0});
            for (int[] fp : timetable.footpaths.get(place.index)) {
                list.add(fp);
            }
        } else {
            for (Object[] near : timetable.near(place.x, place.y, timetable.maxAccessMetres, true, false)) {
                list.add(new int[] {((Place) near[0]).index, (Integer) near[1]});
            }
        }
        return list;
    }

    private List<Ride> rides(LocalDate base, Options options) {
        List<Ride> rides = new ArrayList<>();
        int rank = 0;
        for (int d = -1; d <= 1; d++) {
            LocalDate day = base.plusDays(d);
            for (Trip trip : timetable.trips(day)) {
                if ((options.classes != -1 && (trip.route.line.product.cls & options.classes) == 0) || !options.rides(trip.route.line)) {
                    continue;
                }
                int offset = d * 1440;
                for (int i = 0; i + 1 < trip.route.stops.length; i++) {
                    rides.add(new Ride(trip, i, offset + trip.time(i), offset + trip.time(i + 1), rank++));
                }
            }
        }
        return rides;
    }

    /** Connections departing at or after time (minutes after base's midnight), best first. */
    List<Journey> departAfter(Place from, Place to, LocalDate base, int time, int count, Options options) {
        List<Ride> rides = rides(base, options);
        rides.sort(Comparator.comparingInt((Ride r) -> r.dep).thenComparingInt(r -> r.rank));
        List<Journey> found = new ArrayList<>();
        int t = time;
        for (int attempt = 0; attempt < count * 4 && keep(found, options).size() < count; attempt++) {
            Journey j = forward(rides, from, to, base, t);
            if (j == null) {
                break;
            }
            add(found, j);
            t = j.dep() + 1;
        }
        List<Journey> result = keep(found, options);
        return result.subList(0, Math.min(count, result.size()));
    }

    /** Connections arriving at or before time, the latest ones, in time order. */
    List<Journey> arriveBefore(Place from, Place to, LocalDate base, int time, int count, Options options) {
        List<Ride> rides = rides(base, options);
        rides.sort(Comparator.comparingInt((Ride r) -> r.arr).thenComparingInt(r -> r.rank).reversed());
        List<Journey> found = new ArrayList<>();
        int t = time;
        for (int attempt = 0; attempt < count * 4 && keep(found, options).size() < count; attempt++) {
            Journey j = backward(rides, from, to, base, t);
            if (j == null) {
                break;
            }
            add(found, j);
            t = j.arr() - 1;
        }
        List<Journey> result = keep(found, options);
        return result.subList(Math.max(0, result.size() - count), result.size());
    }

    private static void add(List<Journey> found, Journey j) {
        for (Journey k : found) {
            if (k.key().equals(j.key())) {
                return;
            }
        }
        found.add(j);
    }

    /** Drops connections another one beats (leaves no earlier and arrives no later), in time order. */
    private static List<Journey> keep(List<Journey> found, Options options) {
        List<Journey> kept = new ArrayList<>();
        for (Journey j : found) {
            if (options.maxChanges >= 0 && j.changes() > options.maxChanges) {
                continue;
            }
            boolean beaten = false;
            for (Journey k : found) {
                if (k != j && k.dep() >= j.dep() && k.arr() <= j.arr() && (k.dep() > j.dep() || k.arr() < j.arr()
                        || k.changes() < j.changes())) {
                    beaten = true;
                    break;
                }
            }
            if (!beaten) {
                kept.add(j);
            }
        }
        kept.sort(Comparator.comparingInt(Journey::dep).thenComparingInt(Journey::arr));
        return kept;
    }

    private Journey forward(List<Ride> rides, Place from, Place to, LocalDate base, int time) {
        int n = timetable.stops.size();
        int[] arrival = new int[n];
        int[] board = new int[n];
        Step[] arrivedBy = new Step[n];
        Step[] boardBy = new Step[n];
        Arrays.fill(arrival, NONE);
        Arrays.fill(board, NONE);
        for (int[] a : access(from)) {
            int t = time + (a[1] == 0 ? 0 : timetable.walkMinutes(a[1]));
            if (t < arrival[a[0]]) {
                Step s = new Step();
                s.access = true;
                s.metres = a[1];
                arrival[a[0]] = t;
                board[a[0]] = t;
                arrivedBy[a[0]] = s;
                boardBy[a[0]] = s;
            }
        }
        List<int[]> egress = access(to);
        Map<Trip, Ride> boarded = new HashMap<>();
        int best = NONE;
        for (Ride r : rides) {
            if (r.dep < time) {
                continue;
            }
            if (r.dep >= best) {
                break;
            }
            int s = r.fromStop().index;
            Ride on = boarded.get(r.trip);
            if (on == null && board[s] <= r.dep) {
                on = r;
                boarded.put(r.trip, r);
            }
            if (on == null) {
                continue;
            }
            int e = r.toStop().index;
            if (r.arr < arrival[e]) {
                Step step = new Step();
                step.board = on;
                step.alight = r;
                arrival[e] = r.arr;
                arrivedBy[e] = step;
                if (r.arr + timetable.sameStopMinutes < board[e]) {
                    board[e] = r.arr + timetable.sameStopMinutes;
                    boardBy[e] = step;
                }
                for (int[] fp : timetable.footpaths.get(e)) {
                    int t = r.arr + timetable.walkMinutes(fp[1]);
                    if (t < board[fp[0]]) {
                        Step walk = new Step();
                        walk.walkFrom = e;
                        walk.metres = fp[1];
                        board[fp[0]] = t;
                        boardBy[fp[0]] = walk;
                        if (t < arrival[fp[0]]) {
                            arrival[fp[0]] = t;
                            arrivedBy[fp[0]] = walk;
                        }
                    }
                }
                for (int[] g : egress) {
                    if (arrival[g[0]] != NONE && arrivedBy[g[0]].board != null) {
                        best = Math.min(best, arrival[g[0]] + (g[1] == 0 ? 0 : timetable.walkMinutes(g[1])));
                    }
                }
            }
        }
        int bestStop = -1;
        int bestTime = NONE;
        for (int[] g : egress) {
            if (arrival[g[0]] != NONE && arrivedBy[g[0]].board != null) {
                int t = arrival[g[0]] + (g[1] == 0 ? 0 : timetable.walkMinutes(g[1]));
                if (t < bestTime) {
                    bestTime = t;
                    bestStop = g[0];
                }
            }
        }
        if (bestStop < 0) {
            return null;
        }
        // walk back along the steps: the last ride, the way to its boarding stop, and so on
        List<Leg> reversed = new ArrayList<>();
        int egressMetres = 0;
        for (int[] g : egress) {
            if (g[0] == bestStop) {
                egressMetres = g[1];
            }
        }
        Step step = arrivedBy[bestStop];
        int stop = bestStop;
        while (step != null && !step.access) {
            if (step.board != null) {
                Leg ride = new Leg();
                ride.trip = step.board.trip;
                ride.from = step.board.from;
                ride.to = step.alight.from + 1;
                reversed.add(ride);
                stop = step.board.fromStop().index;
                step = boardBy[stop];
            } else {
                Leg walk = new Leg();
                walk.fromPlace = timetable.stops.get(step.walkFrom);
                walk.toPlace = timetable.stops.get(stop);
                walk.metres = step.metres;
                reversed.add(walk);
                stop = step.walkFrom;
                step = arrivedBy[stop];
            }
        }
        int accessMetres = step == null ? 0 : step.metres;
        Collections.reverse(reversed);
        return assemble(base, from, to, stop, accessMetres, reversed, bestStop, egressMetres);
    }

    private Journey backward(List<Ride> rides, Place from, Place to, LocalDate base, int time) {
        int n = timetable.stops.size();
        int[] departure = new int[n];
        int[] alight = new int[n];
        Step[] leftBy = new Step[n];
        Step[] alightBy = new Step[n];
        Arrays.fill(departure, -NONE);
        Arrays.fill(alight, -NONE);
        for (int[] a : access(to)) {
            int t = time - (a[1] == 0 ? 0 : timetable.walkMinutes(a[1]));
            if (t > departure[a[0]]) {
                Step s = new Step();
                s.access = true;
                s.metres = a[1];
                departure[a[0]] = t;
                alight[a[0]] = t;
                leftBy[a[0]] = s;
                alightBy[a[0]] = s;
            }
        }
        List<int[]> origins = access(from);
        Map<Trip, Ride> alighted = new HashMap<>();
        int best = -NONE;
        for (Ride r : rides) {
            if (r.arr > time) {
                continue;
            }
            if (r.arr <= best) {
                break;
            }
            int e = r.toStop().index;
            Ride off = alighted.get(r.trip);
            if (off == null && alight[e] >= r.arr) {
                off = r;
                alighted.put(r.trip, r);
            }
            if (off == null) {
                continue;
            }
            int s = r.fromStop().index;
            if (r.dep > departure[s]) {
                Step step = new Step();
                step.board = r;
                step.alight = off;
                departure[s] = r.dep;
                leftBy[s] = step;
                if (r.dep - timetable.sameStopMinutes > alight[s]) {
                    alight[s] = r.dep - timetable.sameStopMinutes;
                    alightBy[s] = step;
                }
                for (int[] fp : timetable.footpaths.get(s)) {
                    int t = r.dep - timetable.walkMinutes(fp[1]);
                    if (t > alight[fp[0]]) {
                        Step walk = new Step();
                        walk.walkFrom = s;
                        walk.metres = fp[1];
                        alight[fp[0]] = t;
                        alightBy[fp[0]] = walk;
                        if (t > departure[fp[0]]) {
                            departure[fp[0]] = t;
                            leftBy[fp[0]] = walk;
                        }
                    }
                }
                for (int[] o : origins) {
                    if (departure[o[0]] != -NONE && leftBy[o[0]].board != null) {
                        best = Math.max(best, departure[o[0]] - (o[1] == 0 ? 0 : timetable.walkMinutes(o[1])));
                    }
                }
            }
        }
        int bestStop = -1;
        int bestTime = -NONE;
        int accessMetres = 0;
        for (int[] o : origins) {
            if (departure[o[0]] != -NONE && leftBy[o[0]].board != null) {
                int t = departure[o[0]] - (o[1] == 0 ? 0 : timetable.walkMinutes(o[1]));
                if (t > bestTime) {
                    bestTime = t;
                    bestStop = o[0];
                    accessMetres = o[1];
                }
            }
        }
        if (bestStop < 0) {
            return null;
        }
        List<Leg> legs = new ArrayList<>();
        Step step = leftBy[bestStop];
        int stop = bestStop;
        while (step != null && !step.access) {
            if (step.board != null) {
                Leg ride = new Leg();
                ride.trip = step.board.trip;
                ride.from = step.board.from;
                ride.to = step.alight.from + 1;
                legs.add(ride);
                stop = step.alight.toStop().index;
                step = alightBy[stop];
            } else {
                Leg walk = new Leg();
                walk.fromPlace = timetable.stops.get(stop);
                walk.toPlace = timetable.stops.get(step.walkFrom);
                walk.metres = step.metres;
                legs.add(walk);
                stop = step.walkFrom;
                step = leftBy[stop];
            }
        }
        int egressMetres = step == null ? 0 : step.metres;
        return assemble(base, from, to, bestStop, accessMetres, legs, stop, egressMetres);
    }

    /**
     * Gives the legs their places and times: rides keep their timetable times, walks between rides
     * start on arrival, the walk from the origin ends at the first departure.
     */
    private Journey assemble(LocalDate base, Place from, Place to, int firstStop, int accessMetres, List<Leg> middle,
            int lastStop, int egressMetres) {
        Journey j = new Journey(base);
        if (!(from.isStop() && from.index == firstStop)) {
            Leg walk = new Leg();
            walk.fromPlace = from;
            walk.toPlace = timetable.stops.get(firstStop);
            walk.metres = accessMetres;
            j.legs.add(walk);
        }
        j.legs.addAll(middle);
        if (!(to.isStop() && to.index == lastStop)) {
            Leg walk = new Leg();
            walk.fromPlace = timetable.stops.get(lastStop);
            walk.toPlace = to;
            walk.metres = egressMetres;
            j.legs.add(walk);
        }
        timeLegs(j);
        return j;
    }

    /** Fills in the times of the legs from the rides' timetable times. */
    void timeLegs(Journey j) {
        for (Leg l : j.legs) {
            if (!l.isWalk()) {
                int offset = (int) ChronoUnit.DAYS.between(j.base, l.trip.day) * 1440;
                l.dep = offset + l.trip.time(l.from);
                l.arr = offset + l.trip.time(l.to);
                l.fromPlace = l.trip.route.stops[l.from];
                l.toPlace = l.trip.route.stops[l.to];
            }
        }
        boolean anyRide = false;
        for (Leg l : j.legs) {
            anyRide |= !l.isWalk();
        }
        if (!anyRide) {
            Leg only = j.legs.get(0);
            only.arr = only.dep + timetable.walkMinutes(only.metres);
            return;
        }
        // walks before the first ride end at its departure, the others start at the arrival before
        int first = 0;
        while (j.legs.get(first).isWalk()) {
            first++;
        }
        for (int i = first - 1; i >= 0; i--) {
            Leg l = j.legs.get(i);
            l.arr = j.legs.get(i + 1).dep;
            l.dep = l.arr - timetable.walkMinutes(l.metres);
        }
        for (int i = first + 1; i < j.legs.size(); i++) {
            Leg l = j.legs.get(i);
            if (l.isWalk()) {
                l.dep = j.legs.get(i - 1).arr;
                l.arr = l.dep + timetable.walkMinutes(l.metres);
            }
        }
    }
}
