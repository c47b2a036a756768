package de.talnolor.data;

import java.util.List;

public interface Ticket {
  String getName();
  String getCode();
  String getDescription();
  boolean isValid();
  boolean isRefundable();
  boolean isSeasonal();
  boolean isBookable();
  List<ConnectionEntry> getEntries();
}
