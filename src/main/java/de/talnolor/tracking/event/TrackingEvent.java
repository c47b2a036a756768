/*
 * Builds a named event from a TrackingEntry of the tracking config, taking the name from its out
 * attribute or, failing that, from key. With a resolver, param children of the entry and of each
 * ancestor are resolved by key. Null values are dropped, and a value that matches a
 * value-replacement child's key is swapped for that child's name.
 */
package de.talnolor.tracking.event;

import de.talnolor.app.config.tracking.TrackingEntry;

import java.util.ArrayList;
import java.util.List;

public class TrackingEvent {

	private String name;
	private List<Param> params;

	private TrackingEvent(String action) {
		this.name = action;
		this.params = new ArrayList<Param>();
	}

	public static TrackingEvent fromConfig(TrackingEntry entry, ParamResolver provider) {
		TrackingEvent event = new TrackingEvent(readName(entry));

		if (provider != null) {
			// The entry's own params come first, then its parent's and so on up to the root, and a
			// key present on several levels is added once per level.
			do {
				for (TrackingEntry paramEntry : entry.getChildren()) {
					if ("param".equals(paramEntry.getTagName())) {
						String paramValue = resolveParam(paramEntry, provider);
						
						if (paramValue != null) {
							event.addParam(new Param(readName(paramEntry), paramValue));
						}
					}
					
				}
				entry = entry.getParent();
			// collect the params of all parent levels until the root is reached
			} while (entry != null );
		}
		return event;
	}

	private static String readName(TrackingEntry entry) {
		String content = entry.getAttribute("out");
		if (content == null || content.length() == 0) {
			content = entry.getAttribute("key");
		}
		return content;
	}

	private static String resolveParam(TrackingEntry paramEntry,
			ParamResolver provider) {
		String paramValue = provider.resolve(paramEntry.getAttribute("key")); 
		
		if (paramValue != null) {
			// look for value mapping...
			// find replacement child
			for (TrackingEntry subEntry : paramEntry.getChildren()) {
				if ("value-replacement".equals(subEntry.getTagName())) {
					// Replacements chain: with children keyed 1 (out a) and then a (out b), value
					// 1 ends as b, because each child is checked against the current value.
					if (paramValue.equals(subEntry.getAttribute("key"))) {
						// this child refers to the parsed key: replace value!
						paramValue = readName(subEntry);
					}
				}
			}
		}
		return paramValue;
	}

	public String getName() {
		return name;
	}

	public void addParam(Param resultParam) {
		params.add(resultParam);
	}
	
	public List<Param> getParams() {
		return params;
	}
	
}
