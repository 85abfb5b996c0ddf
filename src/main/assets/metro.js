/* 地铁图页面的规则：线网、路线规划、最近站点和 APP 调用的页面函数。
   metro.html 以 script 标签载入（全局 Metro）；node 的测试以 require 载入。 */
(function (root) {
    var CHANGE_PENALTY = 3;      // 换乘一次折合的站数
    var MINUTES_PER_STOP = 3;
    var MINUTES_PER_CHANGE = 5;
    var NEAR_KM = 2;

    // 与 SeriesSectionAdapter.buildSectionKey 相同："1号线" 得 "1"，"城郊线" 得 "城"
    function lineKey(title) {
        var digits = title.replace(/[^0-9]/g, '');
        var number = digits ? parseInt(digits, 10) : 0;
        var letters = title.replace(/[^a-z]/g, '');
        if (number === 0 && letters === '') return title.substring(0, 1);
        if (letters === '') return String(number);
        if (number === 0) return letters;
        return letters + number;
    }

    function km(a, b) {
        var rad = Math.PI / 180;
        var dLat = (b.lat - a.lat) * rad, dLng = (b.lng - a.lng) * rad;
        var h = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(a.lat * rad) * Math.cos(b.lat * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // 郑州地铁里程票价：6 公里内 2 元，13 内 3 元，21 内 4 元，30 内 5 元，其后每 10 公里加 1 元
    function fare(distance) {
        if (distance <= 6) return 2;
        if (distance <= 13) return 3;
        if (distance <= 21) return 4;
        if (distance <= 30) return 5;
        return 5 + Math.ceil((distance - 30) / 10);
    }

    function buildNetwork(data) {
        var net = {lines: data, stations: {}, list: [], links: {}};
        data.forEach(function (line) {
            line.stations.forEach(function (s, i) {
                var station = net.stations[s[0]];
                if (!station) {
                    station = {id: String(net.list.length + 1), name: s[0], lat: s[1], lng: s[2], lines: []};
                    net.stations[s[0]] = station;
                    net.list.push(station);
                    net.links[s[0]] = net.links[s[0]] || [];
                }
                if (station.lines.indexOf(line.title) < 0) station.lines.push(line.title);
                var next = i + 1 < line.stations.length ? line.stations[i + 1] : (line.loop ? line.stations[0] : null);
                if (next) {
                    net.links[s[0]].push({to: next[0], line: line.title});
                    (net.links[next[0]] = net.links[next[0]] || []).push({to: s[0], line: line.title});
                }
            });
        });
        return net;
    }

    function lineOf(net, title) {
        return net.lines.filter(function (l) { return l.title === title; })[0];
    }

    // 最少站数加换乘罚分的最短路，状态为（站，线路）
    function planRoute(net, from, to) {
        if (!net.stations[from] || !net.stations[to]) return {status: 2};
        var best = {}, prev = {}, queue = [];
        net.stations[from].lines.forEach(function (line) {
            var key = from + '|' + line;
            best[key] = 0;
            queue.push({key: key, name: from, line: line, cost: 0});
        });
        var goal = null;
        while (queue.length) {
            queue.sort(function (a, b) { return a.cost - b.cost; });
            var cur = queue.shift();
            if (cur.cost > best[cur.key]) continue;
            if (cur.name === to) { goal = cur; break; }
            var moves = net.links[cur.name].filter(function (l) { return l.line === cur.line; })
                .map(function (l) { return {name: l.to, line: cur.line, cost: cur.cost + 1}; });
            net.stations[cur.name].lines.forEach(function (line) {
                if (line !== cur.line) moves.push({name: cur.name, line: line, cost: cur.cost + CHANGE_PENALTY});
            });
            moves.forEach(function (m) {
                m.key = m.name + '|' + m.line;
                if (best[m.key] === undefined || m.cost < best[m.key]) {
                    best[m.key] = m.cost;
                    prev[m.key] = cur;
                    queue.push(m);
                }
            });
        }
        if (!goal) return {status: 2};

        var path = [];
        for (var node = goal; node; node = prev[node.key]) path.unshift(node);
        var segList = [], busList = [], distance = 0, count = 0;
        for (var i = 1; i < path.length; i++) {
            if (path[i].name === path[i - 1].name) continue;  // 换乘
            var seg = segList[segList.length - 1];
            if (!seg || seg.line !== path[i].line) {
                var line = lineOf(net, path[i].line);
                seg = {line: line.title, color: line.color, from: path[i - 1].name, to: '', stops: 0, stations: [path[i - 1].name]};
                segList.push(seg);
                busList.push({name: line.title});
            }
            seg.to = path[i].name;
            seg.stops++;
            seg.stations.push(path[i].name);
            count++;
            distance += km(net.stations[path[i - 1].name], net.stations[path[i].name]);
        }
        var change = segList.length - 1;
        var end = net.stations[to];
        return {
            status: 1,
            data: {
                epoi: {id: end.id, name: end.name, x: end.lng, y: end.lat},
                busList: busList,
                segList: segList,
                time: String(count * MINUTES_PER_STOP + change * MINUTES_PER_CHANGE),
                price: String(fare(distance)),
                count: String(count),
                change: String(change),
                distance: distance.toFixed(1),
                taxitime: '0',
                taxicost: '0'
            }
        };
    }

    function nearestStation(net, lng, lat) {
        var best = null, bestKm = NEAR_KM;
        net.list.forEach(function (s) {
            var d = km(s, {lat: lat, lng: lng});
            if (d <= bestKm) { best = s; bestKm = d; }
        });
        return best;
    }

    /* 页面函数。app 为桥接对象 APP；view 为可选的绘制对象（markEnds、showRoute、highlightLine）。 */
    function createPage(net, app, view) {
        var state = {start: null, end: null};
        view = view || {markEnds: function () {}, showRoute: function () {}, highlightLine: function () {}};

        function update() {
            view.markEnds(state.start, state.end);
            if (!state.start || !state.end || state.start === state.end) return;
            app.startRoute(JSON.stringify({start: state.start, end: state.end}));
            var route = planRoute(net, state.start, state.end);
            view.showRoute(route.status === 1 ? route.data.segList : null);
            app.routeComplete(JSON.stringify(route));
        }

        return {
            lineList: function () {
                return JSON.stringify(net.lines.map(function (l) { return {name: lineKey(l.title), color: l.color}; }));
            },
            appSetStart: function (name) { state.start = name || null; update(); },
            appSetEnd: function (name) { state.end = name || null; update(); },
            appSetStation: function (name) {
                var s = net.stations[name];
                if (s) app.stationDetail(JSON.stringify({name: s.name, lines: s.lines}));
            },
            appCleanRoute: function () {
                state.start = state.end = null;
                view.markEnds(null, null);
                view.showRoute(null);
            },
            appNearStation: function (location) {
                var parts = String(location).split(',');
                var s = nearestStation(net, parseFloat(parts[0]), parseFloat(parts[1]));
                if (!s) return false;
                app.appSetStart(s.name);
                state.start = s.name;
                update();
                return true;
            },
            appSelectLine: function (title) { view.highlightLine(title); }
        };
    }

    var api = {lineKey: lineKey, fare: fare, buildNetwork: buildNetwork, planRoute: planRoute, createPage: createPage};
    if (typeof module !== 'undefined' && module.exports) module.exports = api;
    else root.Metro = api;
})(this);
