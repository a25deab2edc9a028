/*
 * Declares recording named double values, submitting a raw list, setting a level and tag, and
 * reading a session id, count and size.
 */
package com.didiglobal.service_api.proxy;

import java.util.List;

public interface StatsService {
   void record(String name, double value);

   String getSessionId();

   void submit(List items);

   void setLevel(int level);

   void setTag(String tag);

   int getCount();

   int getSize();
}
