/*
 * Converts a location-graph service result into point lists per product plus two location lists,
 * all resolved against the result's common data in the constructor. Each product graph's product
 * index selects a product from common, and every key of its parsed route becomes one PointList.
 * Start/end and stop references are indices into common's location list, converted in the order
 * given.
 */
package de.talnolor.data.connection;

import de.talnolor.data.ConnectionMap;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.data.PointList;
import de.talnolor.data.Taggable;
import de.talnolor.hci.convert.GisRouteParser;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIProductGraph;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A Graph of TALNOLOR-Services consisting of point lists for products
 * and lists of stop and start/end locations.
 *
 */
public class ServiceResultGraph implements Taggable {

    /**
     * HashMap put replaces the list of any existing key equal to a newly converted product.
     */
    Map<Journey2, List<PointList>> productStops = new HashMap<Journey2, List<PointList>>();
    private List<Location2> stopLocations = new ArrayList<Location2>();
    private List<Location2> startEndLocations = new ArrayList<Location2>();


    /**
     * construct a ServiceResultGraph from a HCIServiceResult_LocGraph
     * @param graph the graph to convert
     */
    public ServiceResultGraph( HCIServiceResult_LocGraph graph ) {
        HCICommon common = graph.getCommon();
        List<HCIProductGraph> prodGraphL = graph.getProdGraphL();
        List<Integer> stopRef = graph.getLocStopRefL();
        List<Integer> startEndRef = graph.getLocStartEndRefL();
        GisRouteParser parser = new GisRouteParser();

        for( HCIProductGraph hcipg : prodGraphL ) {
            HCIProduct hcip = common.getProdL().get( hcipg.getProdX() );
            Journey2 product = new LocationConverter().toProduct( hcip, common );
            List<PointList> stops = new ArrayList<PointList>();
            ConnectionMap route = parser.parseProductGraph( common, hcipg );
            // A null route still records the product, mapped to an empty list.
            if( route != null ) {
                for( Vector<GeoPoint> pl : route.getKeys() ) {
                    stops.add( new PointList( pl ) );
                }
            }
            productStops.put(product, stops);
        }

        LocationConverter locconv = new LocationConverter();
        // Each reference indexes common's location list; an index out of range throws, leaving the
        // graph only partly built.
        for( Integer locRef : startEndRef) {
            startEndLocations.add(locconv.fromHciLocation( common.getLocL().get( locRef ), common) );
        }

        for( Integer locRef : stopRef) {
            stopLocations.add(locconv.fromHciLocation( common.getLocL().get( locRef ), common) );
        }
 }

}
