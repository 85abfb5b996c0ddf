/*
 * Runs MetroRepository's three queries against the station data that ships with the app, under
 * Robolectric's application context. The tests pin the line list with one record per line in data
 * order, the stations of one line in order, and a partial-name search that returns one record per
 * line a matching station serves.
 */
package com.welsatec.metrozhengzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welsatec.metrozhengzhou.data.StationRecord;
import com.welsatec.metrozhengzhou.util.MetroRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The station database's three queries on the shipped network data.
 */
@RunWith(RobolectricTestRunner.class)
public class MetroRepositoryTest {

    private final MetroRepository repository = new MetroRepository(RuntimeEnvironment.getApplication());

    /**
     * Formats each record as "name/line", so one station on two lines yields two distinct entries.
     */
    private static List<String> names(List<StationRecord> records) {
        List<String> names = new ArrayList<>();
        for (StationRecord record : records) {
            names.add(record.getName() + "/" + record.getLine());
        }
        return names;
    }

    @Test
    public void oneRecordPerLineInDataOrder() {
        List<String> lines = new ArrayList<>();
        for (StationRecord record : repository.searchLineGroupByLine()) {
            lines.add(record.getLine());
        }
        // One record per line, in the order the data lists them, which is not numeric: 城郊线 sits
        // between 2号线 and 3号线, and 14号线 comes last.
        assertEquals(Arrays.asList("1号线", "2号线", "城郊线", "3号线", "4号线", "5号线", "14号线"), lines);
    }

    @Test
    public void stationsOfOneLineInOrder() {
        List<StationRecord> stations = repository.searchStationByLine("14号线");
        assertEquals(Arrays.asList("铁炉/14号线", "市委党校/14号线", "奥体中心/14号线"), names(stations));
        assertEquals("郑州", stations.get(0).getCity());
        // The 14号线 records carry no time or exit data, so these getters return null rather than
        // empty strings.
        assertNull(stations.get(0).getTime());
        assertNull(stations.get(0).getOut());
    }

    @Test
    public void nameSearchFindsEveryLineOfMatchingStations() {
        // "紫荆" matches 紫荆山 once for each line it serves, giving two records, 1号线 then 2号线.
        assertEquals(Arrays.asList("紫荆山/1号线", "紫荆山/2号线"), names(repository.searchListByNameAndCity("紫荆")));
        // No match gives an empty list, not null.
        assertEquals(0, repository.searchListByNameAndCity("不存在").size());
    }
}
