local db = require "plugin.firebase_database"
local ads = require "plugin.tpnsupersonic"
local function show(name) return function(...) print(name, ...) end end

local watch = db.addValueWatch({"scores"}, show("value"))
db.addChildWatch({"scores"}, show("child"))
db.writeValue({"scores", "ana"}, 10, show("written"))
db.pushAndWriteValue({"scores"}, 7, show("pushed"))
db.removeWatch(watch)
db.writeValue({"scores", "ana"}, 12, show("written"))

ads.setInterstitialListener(show("interstitial"))
ads.setIncentivizedInterstitialListener(show("video"))
ads.init({userId = "player1", appKey = "app-key"})
ads.cacheInterstitial("menu")
ads.showInterstitial("menu")
ads.showIncentivizedInterstitial()
