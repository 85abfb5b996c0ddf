// The map page's rules (assets/metro.js on assets/network.js), run by node's own test runner.
const test = require('node:test');
const assert = require('node:assert');
const fs = require('fs');
const path = require('path');
const vm = require('vm');

const assets = path.join(__dirname, '../../main/assets');
const Metro = require(path.join(assets, 'metro.js'));
const data = vm.runInNewContext(fs.readFileSync(path.join(assets, 'network.js'), 'utf8') + ';METRO_NETWORK');
const net = Metro.buildNetwork(data);

function page(network) {
    const calls = [];
    const app = {};
    ['startRoute', 'routeComplete', 'appSetStart', 'stationDetail'].forEach(name => {
        app[name] = arg => calls.push([name, arg]);
    });
    return {calls, page: Metro.createPage(network || net, app)};
}

test('a route with a change: fields as MainActivity reads them', () => {
    const {calls, page: p} = page();
    p.appSetStart('刘庄');
    assert.strictEqual(calls.length, 0);
    p.appSetEnd('燕庄');
    assert.deepStrictEqual(calls[0], ['startRoute', JSON.stringify({start: '刘庄', end: '燕庄'})]);
    const route = JSON.parse(calls[1][1]);
    assert.strictEqual(route.status, 1);
    const d = route.data;
    assert.deepStrictEqual(d.epoi, {id: net.stations['燕庄'].id, name: '燕庄', x: 113.704687, y: 34.763357});
    assert.deepStrictEqual(d.busList, [{name: '2号线'}, {name: '1号线'}]);
    assert.deepStrictEqual(d.segList.map(s => [s.line, s.color, s.from, s.to, s.stops]),
        [['2号线', 'FFCC00', '刘庄', '紫荆山', 7], ['1号线', 'FF3333', '紫荆山', '燕庄', 1]]);
    assert.strictEqual(d.count, '8');
    assert.strictEqual(d.change, '1');
    assert.strictEqual(d.distance, '11.2');
    assert.strictEqual(d.price, '3');
    assert.strictEqual(d.time, String(8 * 3 + 5));
    assert.strictEqual(d.taxitime, '0');
    assert.strictEqual(d.taxicost, '0');
});

test('a route on one line, a route back the other way, and a loop line runs on past its last station', () => {
    const one = Metro.planRoute(net, '二七广场', '紫荆山').data;
    assert.deepStrictEqual([one.change, one.count, one.price], ['0', '2', '2']);
    const back = Metro.planRoute(net, '燕庄', '刘庄').data;
    assert.deepStrictEqual(back.busList, [{name: '1号线'}, {name: '2号线'}]);
    const loop = net.lines.find(l => l.loop);
    const first = loop.stations[0][0], last = loop.stations[loop.stations.length - 1][0];
    const round = Metro.planRoute(net, last, first).data;
    assert.strictEqual(round.count, '1');
});

test('fare steps by distance', () => {
    assert.deepStrictEqual([6, 6.1, 13, 21, 30, 30.1, 40, 40.1].map(Metro.fare), [2, 3, 3, 4, 5, 6, 6, 7]);
});

test('an unknown name or an unjoined pair gives status 2', () => {
    assert.strictEqual(Metro.planRoute(net, '不存在', '紫荆山').status, 2);
    const apart = Metro.buildNetwork([
        {title: '1号线', color: 'FF3333', loop: false, stations: [['甲', 34.7, 113.6], ['乙', 34.71, 113.6]]},
        {title: '9号线', color: '3DA0F2', loop: false, stations: [['丙', 34.8, 113.7], ['丁', 34.81, 113.7]]}]);
    const {calls, page: p} = page(apart);
    p.appSetStart('甲');
    p.appSetEnd('丁');
    assert.deepStrictEqual(JSON.parse(calls[1][1]), {status: 2});
});

test('nearest station within 2 km becomes the start; none farther', () => {
    const {calls, page: p} = page();
    assert.strictEqual(p.appNearStation('113.683,34.7625'), true);
    assert.deepStrictEqual(calls, [['appSetStart', '紫荆山']]);
    assert.strictEqual(p.appNearStation('114.2,35.2'), false);
    assert.strictEqual(calls.length, 1);
});

test('line list keys and station taps as the app reads them', () => {
    const {calls, page: p} = page();
    const lines = JSON.parse(p.lineList());
    assert.deepStrictEqual(lines.map(l => l.name), ['1', '2', '城', '3', '4', '5', '14']);
    assert.strictEqual(lines[0].color, 'FF3333');
    p.appSetStation('紫荆山');
    assert.deepStrictEqual(JSON.parse(calls[0][1]), {name: '紫荆山', lines: ['1号线', '2号线']});
});
