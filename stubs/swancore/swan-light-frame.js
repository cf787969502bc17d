// Stands in for the app runtime's light-frame JS (the core's file the widget serves to lite pages):
// once the runtime is ready it fetches the prefetched data and shows it in #feed.
window.addEventListener('runtimeReady', function () {
    var done = 'swanLiteFeed';
    window[done] = function (res) {
        document.getElementById('feed').textContent = JSON.stringify(res.data || {});
    };
    swanBridge.invoke('getBackgroundFetchData', JSON.stringify({cb: done}));
});
